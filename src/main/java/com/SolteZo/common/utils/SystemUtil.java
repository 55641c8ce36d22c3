package com.SolteZo.common.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** System window helpers. */
public class SystemUtil {

    /** Colours the status bar (draws its background so the colour shows). */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
