// Stand-in for the secure keyboard's layout kinds.
package com.lorvatix.mobile.sipkeyboard;

public enum SIPKeyboardType { QWERT_KEYBOARD, NUMBER_KEYBOARD }
