// Stand-in for the secure keyboard's layout table: rows of key codes spread evenly over the
// keyboard's width and height (codes: characters, -2 mode change, -3 hide, -5 delete).
package com.lorvatix.mobile.sipkeyboard;

public class KeyboardLayout {
    private static final int GAP = 6;
    public int[] keyCodes;
    public float[] keyXs, keyYs, keyWidths, keyHeights;
    public int[] keyHorizontalGaps, keyVerticalGaps;

    KeyboardLayout(int[][] rows, int width, int height) {
        int n = 0;
        for (int[] r : rows) n += r.length;
        keyCodes = new int[n];
        keyXs = new float[n];
        keyYs = new float[n];
        keyWidths = new float[n];
        keyHeights = new float[n];
        keyHorizontalGaps = new int[n];
        keyVerticalGaps = new int[n];
        float h = height / (float) rows.length;
        int i = 0;
        for (int r = 0; r < rows.length; r++) {
            float w = width / (float) rows[r].length;
            for (int c = 0; c < rows[r].length; c++, i++) {
                keyCodes[i] = rows[r][c];
                keyXs[i] = c * w;
                keyYs[i] = r * h;
                keyWidths[i] = w;
                keyHeights[i] = h;
                keyHorizontalGaps[i] = GAP;
                keyVerticalGaps[i] = GAP;
            }
        }
    }

    static int[] codes(String chars, int... tail) {
        int[] r = new int[chars.length() + tail.length];
        for (int i = 0; i < chars.length(); i++) r[i] = chars.charAt(i);
        System.arraycopy(tail, 0, r, chars.length(), tail.length);
        return r;
    }

    public static String labelForCode(int code) {
        switch (code) {
            case -5: return KeyLabels.deleteLabels[0];
            case -3: return "隐藏";
            case -2: return KeyLabels.modeChangeLabels[0];
            case 32: return "空格";
            default: return String.valueOf((char) code);
        }
    }
}
