/*
 * Starts the app's SDKs from the mPaaS launcher lifecycle in two phases. preInit registers
 * TicketActivityManager for activity lifecycle callbacks and loads the security guard by
 * reflection. postInit then initialises the risk SDK and the framework, runs preInitTicket
 * (monitor wakeup, crash tracing, auto-tracking, a one-time hot patch), enables MPLogger tracking
 * and UC, and finally hands BangBangApplication creation to the main thread and activation
 * reporting to a worker thread.
 */
package com.SolteZo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.SolteZo.h5.UCH5ConfigProvider;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.dynamicrelease.HotPatchUtils;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.misarel.everisk.core.RiskStubAPI;
import com.mpaas.mpaasadapter.api.MPLogger;

import java.lang.reflect.Method;

/**
 * 模拟用户实现的LauncherApplicationAgent
 * 可以在preInit和postInit方法中添加业务代码
 */
public class MockLauncherApplicationAgent extends LauncherApplicationAgent {
    private static final String TAG = "MockLauncherApplicationAgent";

    public MockLauncherApplicationAgent(Application application, Object bundleContext) {
        super(application, bundleContext);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void preInit() {
        super.preInit();
        // Registered in preInit rather than postInit so activities created during startup are
        // already pushed onto the manager's stack; getInstance also installs the manager's RPC
        // exception callback at this point.
        LauncherApplicationAgent.getInstance().getApplicationContext()
                .registerActivityLifecycleCallbacks(TicketActivityManager.getInstance());
        preLoadSecurityGuard();
    }

    /**
     * Runs inside postInit's try block, so an uncaught failure in the unguarded steps here skips
     * the MPLogger tracking calls that follow it there.
     */
    private void preInitTicket() {
        try {
            Intent intent = new Intent();
            // Setting both the class name and the package makes this an explicit broadcast to the
            // ClientMonitorWakeupReceiver component, with the action built from the package name,
            // e.g. "<package>.push.action.CHECK".
            intent.setClassName(getApplicationContext(), "com.alipay.mobile.logmonitor.ClientMonitorWakeupReceiver");
            intent.setPackage(getApplicationContext().getPackageName());
            intent.setAction(getApplicationContext().getPackageName() + ".push.action.CHECK");
            getApplicationContext().sendBroadcast(intent);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }

        LoggerFactory.getTraceLogger().info(TAG, "preInit()");

        LoggerFactory.getLogContext().traceNativeCrash(null, null, true);

        // 开启页面自动采集
        TrackIntegrator.getInstance().autoTrackPage(true);
        TrackIntegrator.getInstance().autoTrackClick(true);

        try {
            // 默认可以开启热修复逻辑
            if (mTrigHotPatch) {
                HotPatchUtils.trigDynamicRelease(getApplicationContext(), true, true,StartTiming.WHEN_START);
                // mTrigHotPatch is static, so after one successful trigger any later call in the
                // same process skips it; if trigDynamicRelease throws, the flag stays true and the
                // next call tries again.
                mTrigHotPatch = false;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    @Override
    public void postInit() {
        super.postInit();
        initBangBang();
        InitClient.initFrameWork();
        try {
            MPLogger.getInstance();
            preInitTicket();
            MPLogger.getInstance();
            MPLogger.trackClickEvents(true);
            // 开启页面自动埋点
            MPLogger.getInstance();
            MPLogger.trackPageEvents(true);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

         UCH5ConfigProvider.initUc();

        // BangBangApplication is constructed on the main looper after postInit returns, with its
        // own catch so a failure there is only logged.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void run() {
                try {
                    new BangBangApplication();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        });

        // 异步线程上报激活
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void run() {
                MPLogger.getInstance().reportDeviceActive();
            }
        }).start();

    }

    private void initBangBang(){
        String apiKey = "YOUR_EVERISK_APP_KEY";
        try {
            // Any Throwable from the risk SDK, including a missing class, is logged and startup
            // continues.
            RiskStubAPI.initMisarelEverisk(getApplicationContext(), apiKey);
        }catch (Throwable e){
            Log.e(TAG,"initBangBang: 棒棒初始化异常");
            e.printStackTrace();
        }
    }

    /**
     * 是否触发热修复逻辑开关
     */
    private static boolean mTrigHotPatch = true;

    private void preLoadSecurityGuard() {
        try {
            // Looked up by name so the app still starts when the security guard class is absent;
            // the lookup failure is caught and logged below.
            Class<?> SecurityGuardManagerClazz = Class
                    .forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            Method getInstance = SecurityGuardManagerClazz.getDeclaredMethod("getInstance", Context.class);
            // getInstance is static, hence the null receiver; its return value is not kept.
            getInstance.invoke(null,
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("ClientServicesLoader", "init securityguard error", throwable);
        }
    }
}
