// Stand-in for the secure keyboard's display helper.
package com.lorvatix.mobile.util;

import android.app.Activity;
import android.content.Context;

public class DisplayUtil2 {
    public static int getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Activity a, int dip) {
        return (int) (dip * a.getResources().getDisplayMetrics().density + 0.5f);
    }
}
