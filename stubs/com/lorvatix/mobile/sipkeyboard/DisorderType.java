// Stand-in for the secure keyboard's key-order setting.
package com.lorvatix.mobile.sipkeyboard;

public enum DisorderType { NONE, ONLY_DIGITAL }
