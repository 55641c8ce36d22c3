// Stand-in for the mobile framework's ActivityApplication: a micro-app whose life cycle the micro-app context drives.
package com.alipay.mobile.framework.app;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ActivityApplication extends MicroApplication {
    public abstract String getEntryClassName();

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle bundle);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle bundle);

    /** Called by the micro-app context (another package), so it reaches the protected hooks here. */
    public static void drive(ActivityApplication app, MicroApplicationContext ctx, String appId, Bundle bundle, boolean running) {
        if (running) {
            app.onRestart(bundle);
            return;
        }
        app.appId = appId;
        app.context = ctx;
        app.onCreate(bundle);
        app.onStart();
    }

    /** Called by the micro-app context when the last activity that the app started is destroyed. */
    public static void end(ActivityApplication app) {
        app.onStop();
        app.onDestroy(null);
    }
}
