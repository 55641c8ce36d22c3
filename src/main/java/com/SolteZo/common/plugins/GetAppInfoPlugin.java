/*
 * Gives a web page the host application's version name through the getAppInfo call. The
 * constructor looks up the PackageInfo for the application's own package once, and each call reads
 * versionName from that stored value. The result therefore stays fixed for the plugin's lifetime.
 * Every call sends a JSON object, which is empty when the action differs or the lookup failed.
 */
package com.SolteZo.common.plugins;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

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

public class GetAppInfoPlugin extends H5SimplePlugin {
    private static final String TAG = "GetAppInfoPlugin";
     /**
      * Stays null if the package lookup in the constructor failed.
      */
     PackageInfo packageInfo;

    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = GetAppInfoPlugin.class.getName();
        config.scope = "page";
        config.setEvents(new String[]{"getAppInfo"});
        return config;
    }

    public GetAppInfoPlugin() {
        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        PackageManager manager = context.getPackageManager();
        try {
            // Flags 0 still fills versionName, the only field read later.
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Never runs, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getAppInfo");
    }

    /**
     * Logs and returns false, so the event is not claimed here.
     */
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        log("event:" + event.getAction());
        return false;
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        final JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("getAppInfo")) {
            try {
                // With a null packageInfo this throws NullPointerException; the catch logs it, and
                // the reply below is an empty object.
                jsonObject.put("versionName", packageInfo.versionName);
                Map<String, String> map = new HashMap<>();
                map.put("data", "versionName");
                map.put("callBack", jsonObject.toJSONString());
                TicketLogger.event("12306business", "getAppInfo", "success", map);
            }catch (Exception e) {
                Map<String, String> map = new HashMap<>();
                map.put("data", "versionName");
                map.put("errMsg", e.toString());
                TicketLogger.event(1, "12306business", "getAppInfo", "error", null, null, null, map);
                e.printStackTrace();
            }
        }
        // Sent for every action, so a non-getAppInfo action gets an empty object.
        bridgeContext.sendBridgeResult(jsonObject);
        return true;
    }
    @Override
    public void onRelease() {
    }


    void log(String log) {
        LoggerFactory.getTraceLogger().info(TAG, log);
    }
}
