// Stand-in for the mobile framework's page/click tracker: records the switches and logs the events.
package com.alipay.mobile.monitor.track;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

public class TrackIntegrator {
    private static final TrackIntegrator INSTANCE = new TrackIntegrator();
    private boolean trackPage, trackClick;

    public static TrackIntegrator getInstance() { return INSTANCE; }

    public void autoTrackPage(boolean on) { trackPage = on; }

    public void autoTrackClick(boolean on) { trackClick = on; }

    public void enterFragment(Fragment f) { if (trackPage) Log.i("Track", "enter " + f.getClass().getSimpleName()); }

    public void leaveFragment(Fragment f) { if (trackPage) Log.i("Track", "leave " + f.getClass().getSimpleName()); }

    public void trackClick(View v, String spm, String bizCode, boolean b) { if (trackClick) Log.i("Track", "click " + spm + " " + bizCode); }
}
