/*
 * Applies the stored push switch by starting BackgroundService and scheduling a repeating alarm,
 * or by stopping the service. The alarm fires BootBroadcastReceiver's state check every minute.
 * That check calls isWorked to decide whether the service must be restarted.
 */
package com.SolteZo.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;

import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.service.BackgroundService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public class ServiceUtils {
    protected static final String TAG = ServiceUtils.class.getName();


    /**
     * isWorked compares this against running services' class names, so it must equal
     * BackgroundService's fully qualified name.
     */
    public static final String PerparedataService = "com.SolteZo.service.BackgroundService";

    /**
     * 初始化推送功能服务
     *
     * @param context context
     */
    public static void initPush(Context context) {
        if (null != context) {
            ContextWrapper wrapper;
            // StorageUtil needs a ContextWrapper; a plain Context falls back to the launcher's
            // application context.
            if (context instanceof ContextWrapper) {
                wrapper = (ContextWrapper) context;
            } else {
                wrapper = LauncherApplicationAgent.getInstance().getApplicationContext();
            }
            // The switch is read back from storage, so the two-argument overload must save before
            // calling this.
            boolean isPush = StorageUtil.getIsPush(wrapper);
            if (isPush) {
                // Starting an already running service only delivers another start command, so this
                // is used for the first start as well.
                BackgroundService.restartService(context);
                initAlarmManager(context);
            } else {
                log("推送开关是关闭的，");
                BackgroundService.stopService(context);
            }
        }
    }

    public static void initPush(Activity context, boolean bVal) {
        log("推送开关改变状态：" + bVal);
        // The value is saved first so that initPush below reads the new state.
        StorageUtil.saveIsPush(context, bVal);
        initPush(context);
    }

    /**
     * 开启推送的轮询
     *
     * @param context context
     */
    private static void initAlarmManager(Context context) {
        // 1. 创建AlarmManager对象。
        AlarmManager alarmManager;

        // 2. 获取PendingIntent对象。
        // 在这里指定我们的广播接收器。
        Intent intent = new Intent(context, BootBroadcastReceiver.class);
        // This action makes BootBroadcastReceiver take its heartbeat-check branch.
        intent.setAction(BootBroadcastReceiver.CHECK_STATE);
        // Request code 0 and an identical intent yield the same PendingIntent, so calling this
        // again replaces the existing alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // 3. 设置开启时间。这里使用的是相对时间。
        long firstTime = SystemClock.elapsedRealtime();
        // Example: elapsedRealtime 100000 gives a first alarm at 104000, then about every 60000 ms
        // after that.
        firstTime += 4 * 1000;// 4秒后启动

        // 4. 设置间隔时间。
        final int PUSH_MONITORING = 60 * 1000;// 1分钟

        // 5. 设置警告。
        // 参数1：指定警告的类型。在这里使用的类型是 SystemClock.elapsedRealtime() 开始计算的相对时间
        // 参数2：警告的开始时间。在这里设置4秒。
        // 参数3：重复警告时的间隔时间。在这里设置的是1分钟
        // 参数4：重复警告的intent在这里指定我们的广播接收器，用于检查服务状态
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 默认是不准时
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                firstTime, PUSH_MONITORING, pendingIntent);
    }

    public static boolean isWorked(Context context) {
        try {
            ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningService =
                    myManager.getRunningServices(100);
            if (null != runningService) {
                int i = 0;
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningService) {
                    i++;
                    if (runningServiceInfo.service.getClassName().equals(PerparedataService)) {
                        log("服务" + (runningServiceInfo.service).getClassName());
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            log("isWorked 异常了：" + e.toString());
        }

        return false;
    }

    private static void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
