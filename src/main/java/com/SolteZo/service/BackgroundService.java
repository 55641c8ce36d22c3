/*
 * Long-lived started service that starts the heartbeat and prunes stored push messages on each
 * start command. It stops itself when its CommandReceiver gets the finish broadcast sent by
 * stopService. ServiceUtils and BootBroadcastReceiver start it through restartService, and
 * START_STICKY asks the system to recreate it after a kill.
 */
package com.SolteZo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.utils.TimeUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 后台服务，要长期保活的，这里放一些代码比如推送的消息啊等等
 */
public class BackgroundService extends Service {
    private static final String TAG = "BackgroundService";
    /**
     * Created in onCreate, registered in onStartCommand and unregistered in onDestroy.
     */
    CommandReceiver cmdReceiver;
    public final static String ACTION_FINISH_SERVICE = "action.finish.BackgroundService";
    /**
     * Value of the "cmd" extra that CommandReceiver acts on.
     */
    public final static int CMD_STOP_SERVICE = 0;

    public BackgroundService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cmdReceiver = new CommandReceiver();
        log("服务 onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so the error is caught and
        // only logged.
        try {
            if (null != cmdReceiver) {
                unregisterReceiver(cmdReceiver);
            }
        } catch (Throwable e) {
            log("onDestroy 的注销广播的异常");
        }

        log("服务 onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        log("服务 onBind");
        // Returns null, so clients cannot bind; the service is used only as a started service.
        return null;
    }

    /**
     * 服务重启
     *
     * @param context context
     */
    public static void restartService(Context context) {

        // Start failures, for example from background-start limits, are logged instead of
        // propagated.
        try {
            Intent myIntent = new Intent(context, BackgroundService.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(myIntent);
            log("服务 restartService");
        } catch (Throwable e) {
            log("后台服务 restartService 启动异常了：" + e.toString());
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FINISH_SERVICE);
        // Registration happens here, not in onCreate, so the stop broadcast is only heard after a
        // start command.
        registerReceiver(cmdReceiver, intentFilter);
        HeartbeatManager.getInstance().onStartIMManager(context);
        log("服务 onStartCommand:" + START_STICKY);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //删除前一天的历史数据
                long timeMillis = TimeUtils.getTimeMillis(-24);
                // Database work runs on a separate thread to keep it off the main thread;
                // deleteForLe is applied to PushInfoBean's timeMillis column and returns the row
                // count that is logged.
                int listDelete = OrmDbHelper.getInstance(BackgroundService.this).deleteForLe(PushInfoBean.class, "timeMillis", timeMillis);
                log("刚刚删除的数据库保存的过时的列车出行消息:" + listDelete);
            }
        };
        new Thread(runnable).start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * 通知后台服务停止
     *
     * @param context
     */
    public static void stopService(Context context) {
        log("调用停止推送服务");
        //停止心跳
        HeartbeatManager.getInstance().cancelHeartBeat();
        Intent intent = new Intent();
        // The broadcast names no target component; only the receiver registered in onStartCommand
        // listens for this action.
        intent.setAction(ACTION_FINISH_SERVICE);
        intent.putExtra("cmd", CMD_STOP_SERVICE);
        context.sendBroadcast(intent);

    }

    private static void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1, so an intent without the extra is ignored.
            int cmd = intent.getIntExtra("cmd", -1);
            log("准备停止后台 服务了 cmd" + cmd);
            if (cmd == CMD_STOP_SERVICE) {
                //停止心跳
                HeartbeatManager.getInstance().cancelHeartBeat();
                // stopSelf leads to onDestroy, which unregisters this receiver.
                stopSelf();
            }
        }
    }
}
