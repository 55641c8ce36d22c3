package com.SolteZo.view;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colouring for the main screen. */
public class StatusBarUtil {

    /** Gives the status bar the colour of the page below it. */
    public static void setColorDiff(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Lays the page out under a transparent status bar and pads the title bar by the bar's height. */
    public static void setStableFull(Activity activity, View titleBar) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(0);
        if (titleBar != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int h = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            titleBar.setPadding(titleBar.getPaddingLeft(), h, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }
}
