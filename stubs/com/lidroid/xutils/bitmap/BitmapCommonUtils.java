// Stand-in for the xUtils library's BitmapCommonUtils.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

public class BitmapCommonUtils {
    /** Screen {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new int[]{m.widthPixels, m.heightPixels};
    }
}
