/*
 * Declares callbacks for keyboard show and dismiss, plus queries for shift and symbol-mode state.
 */
package com.lorvatix.mobile.sipkeyboard;

public interface KeyboardListener {
    void onKeyboardDismiss();

    void onKeyboardShow();

    boolean isShifted();

    boolean isSymbolMode();
}
