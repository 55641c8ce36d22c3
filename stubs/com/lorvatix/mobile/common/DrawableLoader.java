// Stand-in for the secure keyboard's drawable loader: a key background is a plain colour (ARGB).
package com.lorvatix.mobile.common;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class DrawableLoader {
    public static Drawable getDrawable(int argb) {
        return new ColorDrawable(argb);
    }
}
