// Stand-in for the secure keyboard's labels of the function keys.
package com.lorvatix.mobile.sipkeyboard;

public class KeyLabels {
    public static final String[] deleteLabels = {"删除", "Del"};
    public static final String[] modeChangeLabels = {"#+=", "ABC"};
}
