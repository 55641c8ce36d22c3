/*
 * Handles the openDidi call from a web page by launching DiDiActivity through showDDActivity with
 * two fixed parameters. On success it replies with a fixed message and logs the outcome through
 * TicketLogger. If the launch throws, it logs the error and sends UNKNOWN_ERROR instead.
 */
package com.SolteZo.common.plugins;

import android.util.Log;

import com.SolteZo.common.activity.DiDiActivity;
import com.SolteZo.common.utils.TicketLogger;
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

/**
 * H5的滴滴打车插件.
 */
public class DidiPlugin extends H5SimplePlugin {

    private static final String TAG = "DidiPlugin";

    public DidiPlugin() {
        // Never runs, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Page-scoped registration; the filter in onPrepare adds openDidi, which is the action
     * handleEvent compares against.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = DidiPlugin.class.getName();
        config.scope = "page";
        config.setEvents(new String[]{"openDidi|passenger"});
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("openDidi");
    }

    @Override
    public void onRelease() {
    }


    /**
     * Logs and returns false, leaving the event unclaimed at this stage.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {

        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        // Any action other than openDidi skips the block below and gets this object back empty.
        JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("openDidi")) {
            try {
                // Filled before the launch so that both the success log and the final reply carry
                // it.
                jsonObject.put("result", "调用滴滴打车了");
                log("jsonObject:" + jsonObject);
                HashMap<String, String> params = new HashMap<>();
                // Fixed values passed to showDDActivity as they are; event.getActivity() supplies
                // the Activity to launch from.
                params.put("maptype", "soso");
                params.put("biz", "1");
                DiDiActivity.showDDActivity(event.getActivity(), params);
                Map<String, String> map = new HashMap<>();
                map.put("data", "result");
                map.put("callBack", jsonObject.toJSONString());
                TicketLogger.event("12306business", "openDidi", "success", map);
            }catch (Exception e){
                Map<String, String> map = new HashMap<>();
                map.put("data", "result");
                map.put("errMsg", e.toString());
                TicketLogger.event(1, "12306business", "openDidi", "error", null, null, null, map);
                e.printStackTrace();
                // The early return keeps the result object from also being sent, so the page gets
                // only the error.
                bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                return true;
            }

        }


        // Reached only after a successful launch or for other actions.
        bridgeContext.sendBridgeResult(jsonObject);
        return true;
    }
    void log(String log) {
        LoggerFactory.getTraceLogger().info(TAG, log);
    }
}
