/*
 * Lets a web page ask the app to offer a phone call. The handler reads the number from the event
 * parameters, shows a CallPhoneDialog for it on the page's activity, and replies with a text echo
 * of the number. On failure it records an error event and sends an error instead of a result.
 */
package com.SolteZo.common.plugins;

import android.util.Log;

import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.CallPhoneDialog;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.Map;

public class MakeCallPlugin extends H5SimplePlugin {

    private static final String TAG = "MakeCallPlugin";

    public MakeCallPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = MakeCallPlugin.class.getName();
        config.scope = "page";
        config.setEvents("makeCall");

        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("makeCall");
    }

    @Override
    public void onRelease() {

    }

    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        log("test plugin event:" + event.getAction());
        // The number is read before the action is checked, so every event routed here must carry a
        // parameter object.
        JSONObject jsonInput = event.getParam();
        String phoneNum = jsonInput.getString("phoneNum");
        log(" event.getParam():" + jsonInput.toString());

        JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("makeCall")) {
            try {

                // The reply only echoes the number. It is sent once the dialog has been shown, not
                // after a call is placed.
                jsonObject.put("toDial", "电话号码" + phoneNum);
                log("jsonObject:" + jsonObject);

                CallPhoneDialog
                        callPhoneDialog = new CallPhoneDialog(event.getActivity());
                // Creating the dialog needs the event's activity; if creating or showing it
                // throws, the catch handles it.
                callPhoneDialog.show(phoneNum);

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","toDial");
                dataMap.put("callBack",jsonObject.toJSONString());
                TicketLogger.event("12306business", "makeCall", "success",dataMap);
            } catch (Exception e) {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","toDial");
                dataMap.put("errMsg",e.toString());
                TicketLogger.event(1, "12306business", "makeCall", "error",null,null,null,dataMap);
                e.printStackTrace();
                // Returning right after the error skips the empty result below, so the page gets
                // exactly one response.
                h5BridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                return true;
            }

        }
        // Reached on success and for actions other than makeCall, which get an empty object.
        h5BridgeContext.sendBridgeResult(jsonObject);
        return true;
    }

    void log(final String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

}
