/*
 * Routes three broadcasts: boot completed starts BackgroundService, the periodic state check
 * resets the heartbeat or restarts the service, and the push broadcast re-applies the stored push
 * setting through ServiceUtils. The check broadcast is the one that ServiceUtils schedules by
 * alarm.
 */
package com.SolteZo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.SolteZo.service.BackgroundService;
import com.SolteZo.service.HeartbeatManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 开机自动启动服务
 * 当应用安装到机身后，开机后会自动启动该服务（应用需要开启此功能）
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    /**
     * 监听开机启动
     */
    static final String ACTION = "android.intent.action.BOOT_COMPLETED";
    /**
     * 监听心跳是否连接，如果没有则重启服务
     */
    static final String CHECK_STATE = "com.12306.broadcast.checkstate";
    /**
     * 开启推送功能
     */
    public static final String INIT_PUSH = "com.12306.broadcast.push";
    private static final String TAG = "BootBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        log("onReceive action服务:" + action);

        // The constant is compared against the action string, so the intent must carry an action.
        if (action.equals(ACTION)) {
            Intent startIntent = new Intent(context, BackgroundService.class);
            // The new-task flag has no effect on startService.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(startIntent);
            log("开机自动服务自动启动.....");
        } else if (CHECK_STATE.equals(action)) {
            log("监听服务是否还在连接 心跳检查");
            // The service counts as running only if its class name appears in the running-services
            // list.
            if (ServiceUtils.isWorked(context)) {
                log("服务正在运行");
                // With the service alive, only the heartbeat is reset.
                HeartbeatManager.getInstance().reset();
            } else {
                log("需要重启服务");
                // The service is not in the list, so it is started again.
                BackgroundService.restartService(context);
            }
        } else if (INIT_PUSH.equals(action)) {
            log("广播监听到了");
            ServiceUtils.initPush(context);
        }
    }

    private void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
