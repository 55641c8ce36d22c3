// Stand-in for the mobile framework's launcher Application: creates the agents named by the manifest meta-data
// (agent.application, agent.commonservice.load) and drives them: loader.preLoad, agent.preInit, loader.postLoad,
// agent.postInit, loader.afterBootLoad. Before them it reports whether the hot patch recorded for this start loaded.
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.loader.CommonServiceLoadAgent;

public class LauncherApplication extends Application {
    private static final String TAG = "LauncherApplication";

    static Bundle metaData(Application app) {
        try {
            Bundle b = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return b == null ? new Bundle() : b;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle meta = metaData(this);
        LauncherApplicationAgent agent;
        CommonServiceLoadAgent loader = null;
        String name = meta.getString("agent.application");
        try {
            agent = (LauncherApplicationAgent) Class.forName(name)
                    .getConstructor(Application.class, Object.class).newInstance(this, new LauncherApplicationAgent.BundleContext(this));
        } catch (Throwable e) {
            // A class that has not joined the build yet is skipped: the framework runs with its own base agent.
            Log.w(TAG, "application agent " + name + " not available: " + e);
            agent = new LauncherApplicationAgent(this, new LauncherApplicationAgent.BundleContext(this));
        }
        String loaderName = meta.getString("agent.commonservice.load");
        try {
            if (loaderName != null) loader = (CommonServiceLoadAgent) Class.forName(loaderName).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Log.w(TAG, "service loader " + loaderName + " not available: " + e);
        }
        // The AndFix stand-in's recorded patches (its apatch folder) are in place: report the load.
        HotpatchProcessor.monitorAndfixSuccess(this, null);
        if (loader != null) loader.preLoad();
        agent.preInit();
        if (loader != null) loader.postLoad();
        agent.postInit();
        if (loader != null) loader.afterBootLoad();
        Log.i(TAG, "started " + agent.getClass().getName());
    }
}
