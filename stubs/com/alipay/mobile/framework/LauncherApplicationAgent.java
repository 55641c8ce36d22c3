// Stand-in for the mobile framework's application agent base: holds the Application, the bundle context and the micro-app context.
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.res.Resources;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent sInstance;
    private final Application mApplication;
    private final BundleContext mBundleContext;
    private final MicroApplicationContext mMicroContext;

    public LauncherApplicationAgent(Application application, Object bundleContext) {
        mApplication = application;
        mBundleContext = bundleContext instanceof BundleContext ? (BundleContext) bundleContext : new BundleContext(application);
        mMicroContext = new MicroApplicationContext(application);
        sInstance = this;
    }

    public static LauncherApplicationAgent getInstance() {
        return sInstance;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroContext;
    }

    public BundleContext getBundleContext() {
        return mBundleContext;
    }

    public void preInit() {
    }

    public void postInit() {
    }

    /** The program ships as one package: every bundle's resources are the application's. */
    public static class BundleContext {
        private final Application app;

        public BundleContext(Application app) {
            this.app = app;
        }

        public Resources getResourcesByBundle(String bundleName) {
            return app.getResources();
        }
    }
}
