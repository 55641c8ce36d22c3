/*
 * Handles the page's notice that the user has logged out. It tells LoginService to log out with
 * the application context, broadcasts a local logout intent, records an analytics event and
 * replies with a removed flag. The flag is set to true first and replaced by false if any step
 * throws. The page therefore always gets a result: the flag for logoutSucceed and an empty object
 * for any other action.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户退出登录通知h5
 */
public class LogoutSucceedPlugin extends H5SimplePlugin {
    /**
     * Action of the local broadcast sent after logout; unlike the login broadcast, it carries no
     * extras.
     */
    public static final String ACTION_LOGIN_OUT_SUCCEED = "com.12306.logoutSucceed";
    private static final String TAG = "LogoutSucceedPlugin";

    public LogoutSucceedPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static H5PluginConfig config() {
        // Uses the four-argument constructor for bundle, class, scope and events instead of
        // setting the fields one by one.
        H5PluginConfig config = new H5PluginConfig(
                "com-mobile-ticket-common",
                LogoutSucceedPlugin.class.getName(),
                "page",
                "logoutSucceed|passenger");
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("logoutSucceed");
    }

    @Override
    public void onRelease() {

    }

    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Returns false so the event continues to handleEvent.
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("logoutSucceed")) {
            try {

                jsonObject.put("removed", Boolean.valueOf(true));
                log("jsonObject:" + jsonObject);

                Application context = LauncherApplicationAgent.getInstance().getApplicationContext();

                LoginService loginService = (LoginService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(LoginService.class.getName());
                // A missing service makes this call throw, and the catch turns that into removed
                // false.
                loginService.logout(context);

                Intent intent = new Intent();
                intent.setAction(ACTION_LOGIN_OUT_SUCCEED);
                Activity activity = event.getActivity();
                // A null activity only skips the broadcast; the logout has already happened and
                // the reply still says removed true.
                if (activity == null) {
                    LoggerFactory.getTraceLogger().error(TAG, new RuntimeException("event.getActivity() is null on  logoutSucceed ."));
                } else {
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
                }

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","removed");
                dataMap.put("callBack",jsonObject.toJSONString());
                TicketLogger.event("12306business", "logoutSucceed", "success",dataMap);
            } catch (Exception e) {
                // Overwrites the earlier true so the page learns that the logout did not complete.
                jsonObject.put("removed", Boolean.valueOf(false));
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","removed");
                dataMap.put("errMsg",e.toString());
                TicketLogger.event(1, "12306business", "logoutSucceed", "error",null,null,null,dataMap);
                e.printStackTrace();
            }

        }
        // Sent in every case; returning true marks the event as handled.
        h5BridgeContext.sendBridgeResult(jsonObject);
        return true;
    }

    void log(final String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

}
