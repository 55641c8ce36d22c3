/*
 * Tracks live activities and handles how RPC errors are shown to the user. As a lifecycle callback
 * it pushes each created activity onto a stack and removes it when destroyed, so the close and
 * finish methods act on whatever is currently alive. Creating the singleton also installs an RPC
 * exception callback that shows either WarningDialogActivity or a centered toast. Resumes can
 * trigger an activation report off the main thread, and the stack operations catch Throwable and
 * log it rather than propagating.
 */
package com.SolteZo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.SolteZo.common.rpc.RPCExceptionHandler;
import com.SolteZo.common.view.WarningDialogActivity;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.mpaasadapter.api.MPLogger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Stack;

public class TicketActivityManager implements Application.ActivityLifecycleCallbacks {
    private final String TAG = "TicketActivityManager";
    /**
     * Ordered by creation time with the newest on top; filled only by onActivityCreated and
     * drained by onActivityDestroyed and finishAllActivity.
     */
    private Stack<Activity> activityStack = new Stack<>();
    private static TicketActivityManager sTicketActivityManager = null;

    private TicketActivityManager() {
        // Installed once, when the singleton is first built in getInstance.
        RPCExceptionHandler.getInstance().setRpcExceptionCall(new RPCExceptionHandler.RPCExceptionCall() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public boolean onRPCException(Object proxy, ThreadLocal<Object> threadLocal, byte[] bytes, Class<?> aClass, Method method, Object[] objects, RpcException e, Annotation annotation) {
                try {
                    StringBuffer sb = new StringBuffer();
                    // Code 1002 opens WarningDialogActivity from the application context, which
                    // needs FLAG_ACTIVITY_NEW_TASK. Other codes show a toast as
                    // message(code).
                    if (e.getCode() == 1002) {
                        TicketActivityManager.this.log("需要手动弹出 1002 ");
                        Context currentContext = LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext();
                        Intent intent = new Intent();
                        intent.setClass(currentContext, WarningDialogActivity.class);
                        intent.putExtra("title", e.getMsg());
                        intent.putExtra("content", "异常信息是：" + e.getCode());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        currentContext.startActivity(intent);
                    } else {
                        sb.append(e.getMsg() + "(" + e.getCode() + ")");
                        TicketActivityManager.this.toast(sb.toString());
                    }
                    // Returns true on every path, including when building the dialog or the toast
                    // throws.
                    return true;
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().error("TicketActivityManager", throwable);
                    return true;
                }
            }
        });
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Finishes every tracked activity whose class name is exactly the Nebula H5Activity;
     * subclasses with other names stay open. Returns true whether or not anything was closed, and
     * false only if the scan throws.
     */
    public boolean closeAllH5Activity() {
        try {
            if (!this.activityStack.empty()) {
                Iterator<Activity> it = this.activityStack.iterator();
                while (it.hasNext()) {
                    Activity activityI = it.next();
                    String activityName = activityI.getComponentName().getClassName();
                    log("activityName:" + activityName);
                    if (activityName.equals("com.alipay.mobile.nebulacore.ui.H5Activity")) {
                        log("关闭这个页面了：" + activityName);
                        // finish() only requests closing; the entry leaves the stack later through
                        // onActivityDestroyed, so the iterator is not modified during this loop.
                        activityI.finish();
                    }
                }
                return true;
            }
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TicketActivityManager", e);
            return false;
        }
    }

    private void log(String s) {
        LoggerFactory.getTraceLogger().info("TicketActivityManager", s);
    }

    /**
     * The same scan as closeAllH5Activity, but it keeps the given activity open; e.g. with three
     * H5Activity pages A, B and C and C passed in, A and B are finished and C remains.
     */
    public boolean closeOtherH5Activity(Activity wantToRemainActivity) {
        try {
            if (!this.activityStack.empty()) {
                log("topActivity getLocalClassName :" + wantToRemainActivity.getLocalClassName());
                Iterator<Activity> it = this.activityStack.iterator();
                while (it.hasNext()) {
                    Activity activityI = it.next();
                    String activityName = activityI.getComponentName().getClassName();
                    log("activityName:" + activityName);
                    // Activity does not override equals, so this compares identity and only that
                    // exact instance is spared, not other pages of the same class.
                    if (activityName.equals("com.alipay.mobile.nebulacore.ui.H5Activity") && !activityI.equals(wantToRemainActivity)) {
                        log("关闭这个页面了：" + activityName);
                        activityI.finish();
                    }
                }
                return true;
            }
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TicketActivityManager", e);
            return false;
        }
    }

    /**
     * Posts to the main thread so it can be called from any thread, such as the RPC callback; the
     * text is shown long and centered using the application context.
     */
    public void toast(final String toastResult) {
        H5Utils.runOnMain(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void run() {
                Toast toast = Toast.makeText(LauncherApplicationAgent.getInstance().getApplicationContext(), toastResult, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Lazily creates the single instance, checking again under the class lock so two racing
     * callers do not both construct it.
     */
    public static TicketActivityManager getInstance() {
        if (sTicketActivityManager == null) {
            synchronized (TicketActivityManager.class) {
                if (sTicketActivityManager == null) {
                    sTicketActivityManager = new TicketActivityManager();
                }
            }
        }
        return sTicketActivityManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // Pushed on creation so the newest activity sits on top of the stack.
            this.activityStack.push(activity);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TicketActivityManager", e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // shouldReportActive decides whether this resume reports; the report itself runs on a new
        // thread so the resume is not blocked.
        if (MPLogger.getInstance().shouldReportActive()) {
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
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // remove matches by identity and does nothing if the activity was already popped by
            // finishAllActivity.
            this.activityStack.remove(activity);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TicketActivityManager", e);
        }
    }

    /**
     * Pops and finishes activities newest first, emptying the stack ahead of their
     * onActivityDestroyed calls.
     */
    public void finishAllActivity() {
        try {
            if (!this.activityStack.empty()) {
                for (Activity t = this.activityStack.pop(); t != null; t = this.activityStack.pop()) {
                    t.finish();
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TicketActivityManager", e);
        }
    }
}
