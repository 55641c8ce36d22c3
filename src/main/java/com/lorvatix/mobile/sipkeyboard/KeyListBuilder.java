/*
 * Turns a KeyboardLayout's parallel per-key arrays into a list of Key objects, one per entry of
 * keyCodes, in index order. Each key's label comes from KeyboardLayout.labelForCode. Codes -2 and
 * -5 also get an alt and main label pair from KeyLabels, and each key gets either the special or
 * the normal icon pair by code. Text size, color and attribute flags are fixed here by code rather
 * than read from the layout. get() rebuilds the list on every call, and keys hold the icon arrays
 * current at build time, so the icon setters affect only keys built afterwards.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

import com.lorvatix.mobile.common.DrawableLoader;

import java.util.ArrayList;
import java.util.List;

public class KeyListBuilder implements com.lorvatix.mobile.common.Provider {

    private static final String TAG = null;
    private final KeyboardLayout layout;
    /**
     * Two-entry icon arrays shared by every key built while they are current; Key.getIcon picks
     * index 0 or 1.
     */
    Drawable[] normalKeyIcons;
    Drawable[] specialKeyIcons;

    static{
        KeyListBuilder.class.getSimpleName();
    }

    /**
     * Each icon pair is loaded through DrawableLoader into entries 0 and 1 of a new array.
     */
    public KeyListBuilder(KeyboardLayout aLayout, int aNormalKeyIconIdOne, int aNormalKeyIconIdTwo, int aSpecialKeyIconIdOne,
                          int aSpecialKeyIconIdTwo) {
        this.layout = aLayout;
        Drawable[] drawableList1 = new Drawable[2];
        drawableList1[0] = DrawableLoader.getDrawable(aSpecialKeyIconIdOne);
        drawableList1[1] = DrawableLoader.getDrawable(aSpecialKeyIconIdTwo);
        this.specialKeyIcons = drawableList1;
        Drawable[] drawableList2 = new Drawable[2];
        drawableList2[0] = DrawableLoader.getDrawable(aNormalKeyIconIdOne);
        drawableList2[1] = DrawableLoader.getDrawable(aNormalKeyIconIdTwo);
        this.normalKeyIcons = drawableList2;
    }

    @Override
    public final Object get() {
        return this.buildKeys();
    }

    public final void setNormalIcons(int aImageResIdOne, int aImageResIdTwo) {
        Drawable[] drawableList = new Drawable[2];
        drawableList[0] = DrawableLoader.getDrawable(aImageResIdOne);
        drawableList[1] = DrawableLoader.getDrawable(aImageResIdTwo);
        // Replaces the array instead of filling the old one, so keys already built keep their
        // icons.
        this.normalKeyIcons = drawableList;
    }

    public final void setSpecialIcons(int aImageResIdOne, int aImageResIdTwo) {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = DrawableLoader.getDrawable(aImageResIdOne);
        drawables[1] = DrawableLoader.getDrawable(aImageResIdTwo);
        this.specialKeyIcons = drawables;
    }


    public final List<Key> buildKeys() {
        String altLabel;
        String mainLabel;
        ArrayList<Key>list = new ArrayList<Key>();
        int keyIndex = 0;
        // keyCodes sets the key count; every other layout array read here must be at least as
        // long, or indexing throws ArrayIndexOutOfBoundsException.
        while (keyIndex < this.layout.keyCodes.length) {
            float x = this.getKeyX(keyIndex);
            float y = getKeyY(keyIndex);
            float width = getKeyWidth(keyIndex);
            float height = getKeyHeight(keyIndex);
            int hGap = getKeyHorizontalGap(keyIndex);
            int vGap = getKeyVerticalGap(keyIndex);
            String label = getKeyLabel(keyIndex);

            // Index 0 of the KeyLabels pair becomes altLabel and index 1 becomes mainLabel. Other
            // codes get null for both, so Key.getLabelFor returns null for them.
            switch (this.layout.keyCodes[keyIndex]) {
                case -2:
                    altLabel = KeyLabels.modeChangeLabels[0];
                    break;
                case -5:
                    altLabel = KeyLabels.deleteLabels[0];
                    break;
                default:
                    altLabel = null;
            }
            switch (this.layout.keyCodes[keyIndex]) {
                case (-2):
                    mainLabel = KeyLabels.modeChangeLabels[1];
                    break;
                case (-5):
                    mainLabel = KeyLabels.deleteLabels[1];
                    break;
                default:
                    mainLabel = null;
            }
            int textSize = getKeyTextSize(keyIndex);
            int textColor = getKeyTextColor(keyIndex);
            int defaultFlags = getDefaultFlags();
            int code = getKeyCode(keyIndex);
            Drawable[] drawableList = getKeyIcons(keyIndex);
            Key key = new Key(x, y, width, height, hGap, vGap, label, altLabel, mainLabel, textSize, textColor, defaultFlags, code, drawableList);
            list.add(key);
            ++keyIndex;
        }
        return list;
    }

    private int getKeyCode(int aKeyIndex) {
        return this.layout.keyCodes[aKeyIndex];
    }

    private float getKeyX(int aKeyIndex) {
        return this.layout.keyXs[aKeyIndex];
    }

    private float getKeyY(int aKeyIndex) {
        return this.layout.keyYs[aKeyIndex];
    }

    private float getKeyWidth(int aKeyIndex) {
        return this.layout.keyWidths[aKeyIndex];
    }

    private float getKeyHeight(int aKeyIndex) {
        return this.layout.keyHeights[aKeyIndex];
    }

    private int getKeyHorizontalGap(int aKeyIndex) {
        return this.layout.keyHorizontalGaps[aKeyIndex];
    }

    private int getKeyVerticalGap(int aKeyIndex) {
        return this.layout.keyVerticalGaps[aKeyIndex];
    }

    private String getKeyLabel(int aKeyIndex) {
        return KeyboardLayout.labelForCode(this.getKeyCode(aKeyIndex));
    }

    /**
     * Returns the same string buildKeys assigns to altLabel for this code.
     */
    private String getKeyPrimaryLabel(int aKeyIndex) {
        String s;
        switch (this.layout.keyCodes[aKeyIndex]) {
            default:
                s = null;
                break;
            case -5:
                s = KeyLabels.deleteLabels[0];
                break;
            case -2:
                s = KeyLabels.modeChangeLabels[0];
                break;
        }

        return s;
    }

    private Drawable[] getKeyIcons(int aKeyIndex) {
        Drawable[] icons;
        // Codes -15, -13, -5, -3 and -2 get specialKeyIcons and all others get normalKeyIcons; the
        // array is shared, not copied.
        switch (this.layout.keyCodes[aKeyIndex]) {
            case -15:
            case -13:
            case -5:
            case -3:
            case -2:
                icons = this.specialKeyIcons;
                break;
            default:
                icons = this.normalKeyIcons;
                break;
        }

        return icons;
    }

    /**
     * Returns the same string buildKeys assigns to mainLabel for this code.
     */
    private String getKeySecondaryLabel(int aKeyIndex) {
        String s;
        switch (this.layout.keyCodes[aKeyIndex]) {
            default:
                s = null;
                break;
            case -5:
                s = KeyLabels.deleteLabels[1];
                break;
            case -2:
                s = KeyLabels.modeChangeLabels[1];
                break;
        }
        return s;
    }

    private int getKeyTextSize(int aKeyIndex) {
        // Values are in sp; Key.getTextSizePx scales them by the display's scaledDensity. Codes
        // -13, -3 and 10 keep 20, and all others get 24.
        int textSize = 20;
        switch (getKeyCode(aKeyIndex)) {
            case -13:
            case -3:
            case 10:
                break;
            default:
                textSize = 24;
                break;
        }
        return textSize;
    }

    private int getKeyTextColor(int aKeyIndex) {
        int textColor;
        // Code 10 gets its own color; every other code shares one value.
        switch (getKeyCode(aKeyIndex)) {
            case 10:
                textColor = -1;
                break;
            default:
                textColor = -13090467;
                break;
        }
        return textColor;
    }

    private static int getDefaultFlags() {
        // 7 sets the bits 1, 2 and 4, including the 2 that Key.isRepeatable checks, so every key
        // built here is repeatable.
        return 7;
    }
}
