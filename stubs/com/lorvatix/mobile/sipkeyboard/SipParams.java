// Stand-in for the secure keyboard's settings.
package com.lorvatix.mobile.sipkeyboard;

public class SipParams {
    public boolean enabled = true;
    public boolean encryptionEnabled = true;
    public boolean keyAnimationEnabled;
    public boolean keyboardShowWithSecurity;
    public boolean sourceTextSwitcher;
    public boolean outsideDisappear;
    public int cipherType;
    public int outputValueType;
    public int minLength;
    public int maxLength = 16;
    public String regularExpression;
    public String serverRandom;
    public int serverRandomCipherType;
    public SIPKeyboardType keyboardType;
    public DisorderType disorderType;
    public int keyboardBackgroundColor = 0xFFD1D5DB;
    public int normalKeyNormalColor = 0xFFFFFFFF;
    public int normalKeyPressedColor = 0xFFB4BCC8;
    public int functionKeyNormalColor = 0xFFAEB4BE;
    public int functionKeyPressedColor = 0xFF7E8693;
    public int popViewBackgroundColor = 0xFFFFFFFF;
}
