// Stand-in for the mobile framework's adapter logger: tracking switches and activity reports, logged.
package com.mpaas.mpaasadapter.api;

import android.app.Activity;
import android.util.Log;

public class MPLogger {
    private static final String TAG = "MPLogger";
    private static final MPLogger INSTANCE = new MPLogger();
    private static final long DAY = 24L * 3600 * 1000;
    private long lastDeviceReport;

    public static MPLogger getInstance() { return INSTANCE; }

    public static void trackClickEvents(boolean on) { Log.i(TAG, "trackClickEvents " + on); }

    public static void trackPageEvents(boolean on) { Log.i(TAG, "trackPageEvents " + on); }

    public void monitorLauncherTime(Activity a, boolean b, boolean first, boolean notFirst) {
        Log.i(TAG, "launcher " + a.getClass().getSimpleName() + " first=" + first);
    }

    public synchronized void reportDeviceActive() {
        lastDeviceReport = System.currentTimeMillis();
        Log.i(TAG, "reportDeviceActive");
    }

    /** A device-active report is due once a day. */
    public synchronized boolean shouldReportActive() { return System.currentTimeMillis() - lastDeviceReport > DAY; }

    public void reportUserActive(String userId) { Log.i(TAG, "reportUserActive " + userId); }
}
