/*
 * Drives the launcher activity. preInit keeps the activity. postInit then installs a process-wide
 * lifecycle callback that tracks foreground state, registers DiDiWebActivity, reads the first-run
 * flags, starts InitStationService and starts a polling handler. The handler checks every 100 ms
 * until the web kernel flag is ready or 5 s have passed; goNext then routes to the next screen and
 * the launcher activity finishes. goNext relies on packageInfo and isFirst from postInit, so
 * postInit must run before it.
 */
package com.SolteZo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.service.InitStationService;
import com.SolteZo.ui.activity.MainActivity;
import com.SolteZo.ui.activity.PermissionShowActivity;
import com.SolteZo.ui.activity.WelcomeGuideActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherActivityAgent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Flag;
import com.meldedex.mobiads.ads.splash.SplashAdView;
import com.mpaas.mpaasadapter.api.MPLogger;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.List;

public class MockLauncherActivityAgent extends LauncherActivityAgent {

    /**
     * 是否展示广告
     */
    public static final boolean isShowFirstView = true;
    /**
     * true-启动广告->引导页 false-引导页->启动广告
     */
    public static final boolean isShowGuideFirst = false;
    private static final String TAG = "MockLauncherActivityAgent";
    /**
     * 标记app是前台还是退到后台
     */
    public static boolean isActive = true; //默认app在前台运行
    Mobile_yfbClient mobile_yfbClient;
    TelephonyManager telephonyManager;
    PackageInfo packageInfo;
    // Activity
    private Activity mActivity;
    private boolean isFirst;
    private boolean isShowGuide;
    private long mStartH;
    private static Application.ActivityLifecycleCallbacks sLifecycleCallbacks;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this agent. Every message compares the elapsed time against mStartH.
     */
    private Handler goHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            long l = System.currentTimeMillis() - mStartH;

            // 等待UC内核就绪，最多5秒
            if (!H5Flag.ucReady && l <= 5000) {

                // Reschedules itself. If the kernel never becomes ready, about 50 checks run
                // before l passes 5000, and the launch then goes ahead anyway.
                goHandler.sendEmptyMessageDelayed(1, 100);

            } else {

                try {
                    // Clears any pending poll so goNext and finish run only once.
                    goHandler.removeMessages(1);


                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }

                goNext();


                // The launcher activity finishes right after starting the next screen, so Back
                // does not return to it.
                mActivity.finish();
            }
        }
    };

    @Override
    public void preInit(Activity activity) {
        super.preInit(activity);
        // The activity is kept for postInit, goNext and the handler, so preInit must come first.
        mActivity = activity;
    }

    @Override
    public void postInit(Activity activity) {
        super.postInit(activity);

        /*
         * 对程序进行前后台监控处理；
         */
        if (sLifecycleCallbacks != null) {
            LauncherApplicationAgent.getInstance().getApplicationContext().unregisterActivityLifecycleCallbacks(sLifecycleCallbacks);
        }
        sLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // activity在前台
                if (!isActive) {
                    // Only the first resume after the app went to the background reaches here. The
                    // local broadcast carries the action kNotifyName_MTAppWillEnterForeground and
                    // an empty data extra.
                    isActive = true;
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
                    Intent resumeIntent = new Intent();
                    resumeIntent.setAction("kNotifyName_MTAppWillEnterForeground");
                    resumeIntent.putExtra("data", "");
                    lbm.sendBroadcast(resumeIntent);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            // On every stop the running process list is checked. The app is marked as in the
            // background only when no process of this package reports foreground importance.
            @Override
            public void onActivityStopped(Activity activity) {
                // activity不在前台
                if (!isAppOnForeground()) {
                    // app 进入后台
                    isActive = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        LauncherApplicationAgent.getInstance().getApplicationContext().registerActivityLifecycleCallbacks(sLifecycleCallbacks);

        LoggerFactory.getTraceLogger().info(TAG, "postInit start()");

        // init must run before goNext, which reads packageInfo.versionName.
        init();

        try {
            StorageUtil.saveDeviceModel(mActivity);
            // If storage throws, isFirst keeps its default of false, so goNext takes the
            // returning-user path.
            isFirst = StorageUtil.getIsFirst(mActivity);
            isShowGuide = StorageUtil.getIsShowGuide(mActivity);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        Intent intent = new Intent(mActivity, InitStationService.class);
        mActivity.startService(intent);

        // Set just before the first message so that the 5 s limit counts from here.
        mStartH = System.currentTimeMillis();
        goHandler.sendEmptyMessage(1);
        LoggerFactory.getTraceLogger().info(TAG, "postInit end()");
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (appProcesses == null)
            return false;

        // A match needs this package's process name and IMPORTANCE_FOREGROUND. Lower levels,
        // including visible, count as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    private void init() {

        PackageManager manager = mActivity.getPackageManager();

        try {
            // A lookup failure is only printed. goNext later reads this field for the version
            // comparison.
            packageInfo = manager.getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        log("滴滴去注册了...");
        try {

            // Registration errors are logged and do not stop startup.
            DiDiWebActivity.registerApp(mActivity, "YOUR_DIDI_APP_ID", "YOUR_DIDI_APP_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
            log("滴滴初始化失败了...." + e.toString());
        }
    }

    private void ADShow() {
        mActivity.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);


        int resOrderId = mActivity.getResources().getIdentifier("splash_bitmap", "drawable",
                "com.SolteZo");

        int resAnimationStyleId = mActivity.getResources().getIdentifier("PopupAnimation", "style",
                "com.SolteZo");

        new SplashAdView(mActivity, resOrderId, resAnimationStyleId, 3000);
    }

    public void goNext() {

        //启动耗时监控
        try {
            // The last argument is the negation of isFirst. Any exception from the monitor is
            // printed and ignored.
            MPLogger.getInstance().monitorLauncherTime(mActivity, false, isFirst, (isFirst ? false : true));
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        String newVersionName = packageInfo.versionName;

        // On first run, routing goes to PermissionShowActivity. Otherwise an empty current
        // version, or a stored version that differs from it, opens WelcomeGuideActivity, and a
        // match opens MainActivity. For example, stored 1.0 and current 1.1 shows the guide once,
        // because the current name is saved below.
        if (isFirst) {
            Intent guideActivityLaunch = new Intent(mActivity, PermissionShowActivity.class);
            mActivity.startActivity(guideActivityLaunch);
        } else {
            String versionName = StorageUtil.getAppVersionName(mActivity);
            if (TextUtils.isEmpty(newVersionName) || !newVersionName.equals(versionName)) {
                Intent intent = new Intent(mActivity, WelcomeGuideActivity.class);
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, MainActivity.class);
                mActivity.startActivity(intent);
            }

        }

        // The version is saved after routing on every path, so the next launch with the same
        // version compares equal.
        StorageUtil.saveAppVersionName(mActivity, newVersionName);
        // Passing 0 for both animations turns off the transition to the activity just started.
        mActivity.overridePendingTransition(0, 0);

    }

    public void log(String logStr) {
        LoggerFactory.getTraceLogger().info(TAG, logStr);
    }
}
