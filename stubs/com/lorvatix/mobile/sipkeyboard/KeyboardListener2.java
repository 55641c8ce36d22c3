// Stand-in for the secure keyboard's listener (implemented by SipBox).
package com.lorvatix.mobile.sipkeyboard;

public interface KeyboardListener2 {
    void onInsertCharacters(String characters);

    void onLastCharacterDeleted();

    void afterClickDown();

    void onKeyboardShown();

    void onKeyboardDismiss();
}
