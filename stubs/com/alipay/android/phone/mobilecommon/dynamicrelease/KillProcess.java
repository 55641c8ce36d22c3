// Stand-in for the dynamic-release core's restart helper: it records that the app must restart
// for an applied patch and, when triggered, ends the process once the app goes to background.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

public class KillProcess {
    private static final String SP = "DynamicReleaseTools";
    private static KillProcess instance;
    private final Context context;
    private volatile boolean killPending;

    private KillProcess(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KillProcess getInstance(Context context) {
        if (instance == null) instance = new KillProcess(context);
        return instance;
    }

    public static void setNeedRestart(Context context, boolean need) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putBoolean("need_restart", need).apply();
    }

    public static boolean isNeedRestart(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getBoolean("need_restart", false);
    }

    /** Marks the process to end at the next background; nothing is killed while the user is in the app. */
    public void trigKillProcess() {
        killPending = true;
        android.util.Log.i("DynamicRelease", "restart pending: " + isNeedRestart(context));
    }

    public void cancelKillProcess() {
        killPending = false;
    }

    public boolean isKillPending() {
        return killPending;
    }
}
