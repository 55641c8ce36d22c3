// Stand-in for the secure-input SDK's delegate of SipBox keyboard events.
package cfca.mobile.sip;

public interface CFCASipDelegator {
    void afterClickDown(SipBox sipBox);

    void afterKeyboardHidden(SipBox sipBox, int keyboardHeight);

    void beforeKeyboardShow(SipBox sipBox, int keyboardHeight);
}
