/*
 * Starts a scanner for the page and returns the scanned text through the bridge. handleEvent
 * stores the bridge context and launches the scanner app with type 1. The result comes back later
 * as a com.scan.result broadcast, caught by the receiver registered in the constructor, which
 * replies on the most recently stored bridge context. The receiver lives on the application
 * context, so onRelease unregisters it there.
 */
package com.SolteZo.common.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.SolteZo.common.utils.FrameworkUtil;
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

public class ScanQRCodePlugin extends H5SimplePlugin {
    private static final String TAG = "ScanQRCodePlugin";

    /**
     * Written by both interceptEvent and handleEvent. The receiver answers on whichever context
     * was stored last, so overlapping scans share one reply target.
     */
    H5BridgeContext h5BridgeContext;

    /**
     * Registration happens at construction, before any event, so a broadcast can arrive even if
     * this instance never started a scan.
     */
    public ScanQRCodePlugin() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.scan.result");
        // From API 33 RECEIVER_NOT_EXPORTED takes the scan result only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);//注册监听广播接收器
        } else {
            LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(broadcastReceiver, intentFilter);//注册监听广播接收器
        }
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void onInitialize(H5CoreNode node) {

    }

    public void onPrepare(H5EventFilter filter) {
        filter.addAction("scanQRCode");
    }

    public static H5PluginConfig config() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "com-mobile-ticket-common";
        pluginConfig.className = ScanQRCodePlugin.class.getName();
        pluginConfig.scope = "page";
        pluginConfig.setEvents("scanQRCode");
        return pluginConfig;
    }

    /**
     * Pairs with the constructor's registration on the same application context.
     */
    @Override
    public void onRelease() {
        LauncherApplicationAgent.getInstance().getApplicationContext().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        log("event:" + event.getAction());
        // Storing the context here as well as in handleEvent sets it before the scanner can
        // answer.
        h5BridgeContext = bridgeContext;
        return false;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            log("intent:" + intent.getAction());

            // Only a type of 1 gets the scanned URL put into the reply. Any other type, including
            // the default -1 when the extra is absent, sends an empty JSON object.
            if(intent.getAction().equals("com.scan.result")){
                String strUrl = intent.getStringExtra("url");
                int type = intent.getIntExtra("type",-1);
                log("二维码扫码类型 type:"+type+",地址：strUrl："+strUrl);
                JSONObject jsonObject = new JSONObject();
                if(type == 1){
                    try {
                        jsonObject.put("scanQRCode", strUrl);
                        Map<String, String> map = new HashMap<>();
                        map.put("data", "scanQRCode");
                        map.put("callBack", jsonObject.toJSONString());
                        TicketLogger.event("12306business", "scanQRCode", "success", map);

                    } catch (Exception e) {
                        // On failure the page receives "Failed" in place of the scanned value.
                        jsonObject.put("scanQRCode", "Failed");
                        Map<String, String> map = new HashMap<>();
                        map.put("data", "scanQRCode");
                        map.put("errMsg",  e.toString());
                        TicketLogger.event(1,"12306business", "scanQRCode", "error", null, null, null, map);
                        e.printStackTrace();
                    }
                }
                h5BridgeContext.sendBridgeResult(jsonObject);
            }
        }
    };



    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        h5BridgeContext = bridgeContext;
        // The scan starts only for scanQRCode, but true is returned for any action, so the event
        // is treated as handled.
        if (event.getAction().equals("scanQRCode")){
            Bundle bundle = new Bundle();
            // The receiver later checks for this type before returning the URL.
            bundle.putInt("type", 1);
            FrameworkUtil.startApp(null,"80000010",bundle);
        }
        return true;
    }

    void log(String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
    }

}
