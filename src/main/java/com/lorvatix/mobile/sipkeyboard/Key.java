/*
 * Models one key of the soft keyboard: its drawing box, key code, labels, text style, pressed flag
 * and icon pair. The constructor turns a layout cell into an inset box. It moves x and y in by
 * half of each gap and shrinks width and height by the whole gap, while rect keeps the full cell.
 * onPressed and onReleased toggle the pressed flag, which getIcon and getLabelFor combine with the
 * caller's shift and flat flags to choose an icon or label. Swapping two keys exchanges only their
 * code and label.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class Key implements com.lorvatix.mobile.common.Swappable {
    //键盘的自身逻辑，横纵坐标是算上水平垂直间隙的位置
    final float x;
    final float y;
    final float width;
    final float height;
    final int horizontalGap;
    private final int verticalGap;

    /**
     * Not final because swapContents exchanges it, and label, with another key.
     */
    int code;
    String label;
    String altLabel;
    final String mainLabel;

    //键盘的外观属性，文字大小，颜色，icon图片等
    final int keyTextSize;
    final int keyTextColor;
    boolean pressed = false;
    /**
     * getIcon reads index 1 as well as index 0, so the array needs at least two entries.
     */
    Drawable[] icons;

    /**
     * Bit flags; isRepeatable tests the bit with value 2.
     */
    private int attributes;

    final Rect rect;

    @Override
    public final void swapWith(Object object) {
        // Throws ClassCastException if object is not a Key.
        Key key = (Key) object;
        swapContents(key);
    }

    private static int modifierNone;
    private static int modifierShift = 1;
    private static int modifierRepeat = 2;
    private static int modifierLocked = 4;
    private static int modifierDefault = 7;

    private static final int stateNormal = 0;
    private static final int stateActive = 1;

    /**
     * Example: x=10, y=0, width=50, height=40, hGap=5, vGap=6 gives this.x=12 (5/2 is integer
     * division, so 2), this.y=3, width 45 and height 34.
     */
    public Key(float x, float y, float width, float height, int horizontalGap, int verticalGap, String label,
               String altLabel, String mainLabel, int keyTextSize, int keyTextColor, int attributes, int code,
               Drawable[] icons) {
        this.x = x + horizontalGap / 2;
        this.y = y + verticalGap / 2;
        this.keyTextSize = keyTextSize;
        this.keyTextColor = keyTextColor;
        this.code = code;
        this.width = width - horizontalGap;
        this.height = height - verticalGap;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.label = label;
        this.altLabel = altLabel;
        this.mainLabel = mainLabel;
        this.attributes = attributes;
        // Built from the raw parameters, not the inset fields, so rect spans the whole cell plus
        // one pixel of width: for the example above, (10, 0, 61, 40).
        this.rect = new Rect((int) x, (int) y, (int) (x + width + 1), (int) (y + height));
        this.icons = icons;
    }

    private static Key copyWithCode(Key aKey, int aCode) {
        // The new key takes its label from KeyboardLayout for aCode and shares aKey's icon array.
        return new Key(aKey.x, aKey.y, aKey.width, aKey.height, aKey.horizontalGap,
                aKey.verticalGap, KeyboardLayout.labelForCode(aCode), aKey.altLabel, aKey.mainLabel, aKey.keyTextSize, aKey.keyTextColor,
                aKey.attributes, aCode, aKey.icons);
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final Drawable getIcon(boolean aIsShifted) {
        // Index 1 is used only when the key is shifted, pressed and repeatable at once; every
        // other case gives index 0.
        int shiftedIndex = this.pressed && this.isRepeatable()
             ? 1 : 0;
        int iconIndex = aIsShifted ? shiftedIndex : 0;
        return this.icons[iconIndex];
    }

    public final String getLabelFor(boolean aIsShifted, boolean aIsFlat) {
        // Code -2 depends on aIsFlat: flat shows altLabel while pressed and mainLabel otherwise,
        // and non-flat does the reverse. Other codes show mainLabel only while pressed and
        // shifted, else altLabel, and ignore aIsFlat.
        return this.code == -2
                ? (aIsFlat ? (this.pressed ? this.altLabel : this.mainLabel)
                        : (this.pressed ? this.mainLabel : this.altLabel))
                : (this.pressed && aIsShifted ? this.mainLabel : this.altLabel);
    }


    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String aLabel) {
        this.label = aLabel;
    }

    public final String getAltLabel() {
        return this.altLabel;
    }

    public final void setAltLabel(String aAltLabel) {
        this.altLabel = aAltLabel;
    }

    public final String getMainLabel() {
        return this.mainLabel;
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public final int getTextSizePx(Context aContext) {
        // Scales sp to pixels and adds 0.5 before truncating, to round: 24 at scaledDensity 2.0
        // gives 48.5, then 48.
        return (int) (this.keyTextSize * aContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public final int getTextColor() {
        return this.keyTextColor;
    }

    public static int getAlpha() {
        return 255;
    }

    public final int getCode() {
        return this.code;
    }

    public final void onPressed() {
        this.pressed = true;
    }

    public final boolean isPressed() {
        return this.pressed;
    }

    public final void onReleased() {
        this.pressed = false;
    }

    public final boolean isRepeatable() {
        return (this.attributes & 2) > 0;
    }

    private boolean isEnter() {
        return this.code == 10;
    }

    private boolean isDelete() {
        return this.code == -3;
    }

    private boolean isSpace() {
        return this.code == 32;
    }


    public final Rect getRect() {
        return this.rect;
    }

    public final int getHorizontalGap() {
        return this.horizontalGap;
    }

    @Override
    public final String toString() {
        return "[Code: " + this.code + " label: " + this.label + "]";
    }

    public final void swapContents(Key key) {
        // Geometry, altLabel, mainLabel, icons and pressed stay with each key.
        int code = this.code;
        this.code = key.code;
        key.code = code;
        String oldLabel = this.label;
        this.label = key.label;
        key.label = oldLabel;
    }


}
