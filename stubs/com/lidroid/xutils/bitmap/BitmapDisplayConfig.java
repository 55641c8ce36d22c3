// Stand-in for the xUtils library's BitmapDisplayConfig: decode settings of a displayed image.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    int[] maxSize;

    public void setBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void setBitmapMaxSize(int[] size) {
        maxSize = size;
    }
}
