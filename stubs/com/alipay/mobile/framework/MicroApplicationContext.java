// Stand-in for the mobile framework's micro-app context: services by interface and micro-apps by id, both from the
// project's registry asset (assets/framework_registry.properties); starts activities from the top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";
    public static final String REGISTRY = "framework_registry.properties";
    private final Application mApp;
    private final Properties mRegistry = new Properties();
    private final Map<String, Object> mServices = new HashMap<>();
    private final Map<String, ActivityApplication> mApps = new HashMap<>();
    private final Map<String, ActivityApplication> mStarting = new HashMap<>();
    private final Map<Activity, ActivityApplication> mOpenedBy = new HashMap<>();
    private MicroApplication mTopApp;
    private Activity mTopActivity;

    public MicroApplicationContext(Application app) {
        mApp = app;
        try (InputStream in = app.getAssets().open(REGISTRY)) {
            mRegistry.load(in);
        } catch (Exception e) {
            Log.w(TAG, "no registry " + REGISTRY, e);
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                mTopActivity = a;
                ActivityApplication app = mStarting.remove(a.getClass().getName());
                if (app != null) mOpenedBy.put(a, app);
            }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { mTopActivity = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                if (mTopActivity == a) mTopActivity = null;
                ActivityApplication app = mOpenedBy.remove(a);
                if (app != null && !mOpenedBy.containsValue(app) && !mStarting.containsValue(app)) end(app);
            }
        });
    }

    public ContextWrapper getApplicationContext() {
        return mApp;
    }

    /** Creates (once) the implementation the registry names for the interface; null when none is registered or loadable. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        if (name == null) return null;
        if (mServices.containsKey(name)) return (T) mServices.get(name);
        String impl = mRegistry.getProperty("service." + name);
        Object service = null;
        if (impl != null) {
            try {
                service = Class.forName(impl).getDeclaredConstructor().newInstance();
                if (service instanceof ExternalService) ExternalService.create((ExternalService) service, null);
            } catch (Throwable e) {
                Log.w(TAG, "service " + name + " -> " + impl + " not available: " + e);
            }
        }
        mServices.put(name, service);
        return (T) service;
    }

    public Object getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    /** Starts the micro-app registered for the id: onCreate + onStart, or onRestart while it runs (till its last activity is destroyed). */
    public void startApp(String fromAppId, String appId, Bundle bundle) {
        ActivityApplication app = mApps.get(appId);
        boolean running = app != null;
        if (app == null) {
            String cls = mRegistry.getProperty("app." + appId);
            if (cls == null) {
                Log.w(TAG, "no micro-app for id " + appId);
                return;
            }
            try {
                app = (ActivityApplication) Class.forName(cls).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Log.w(TAG, "micro-app " + appId + " -> " + cls + " not available: " + e);
                return;
            }
            mApps.put(appId, app);
        }
        mTopApp = app;
        ActivityApplication.drive(app, this, appId, bundle, running);
    }

    /** The last activity the app started was destroyed: onStop + onDestroy, and a later start creates it afresh. */
    private void end(ActivityApplication app) {
        mApps.values().remove(app);
        if (mTopApp == app) mTopApp = null;
        ActivityApplication.end(app);
    }

    public MicroApplication findTopRunningApp() {
        return mTopApp;
    }

    public void startActivity(ActivityApplication app, Intent intent) {
        mStarting.put(intent.getComponent().getClassName(), app);
        if (mTopActivity != null && !mTopActivity.isFinishing()) {
            mTopActivity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApp.startActivity(intent);
        }
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }

    public void Toast(final String msg, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                android.widget.Toast.makeText(mApp, msg, duration).show();
            }
        });
    }

    public void dismissProgressDialog() {
        if (mTopActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mTopActivity).dismissProgressDialog();
        }
    }
}
