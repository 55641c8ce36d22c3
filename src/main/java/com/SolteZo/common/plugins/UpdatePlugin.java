/*
 * Handles the H5 "openUpdate" call by looking up UpdateService in the micro application context
 * and asking it to check for an update against the page's activity. The outcome is recorded with
 * TicketLogger, and the page always receives a bridge result.
 */
package com.SolteZo.common.plugins;

import com.SolteZo.common.services.UpdateService;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.Map;

public class UpdatePlugin extends H5SimplePlugin {
    private static final String TAG = "UpdatePlugin";


    /**
     * Page-scoped registration whose single event matches the action added in onPrepare.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = UpdatePlugin.class.getName();
        config.scope = "page";
        config.setEvents("openUpdate");
        return config;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("openUpdate");
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        JSONObject jsonObject = new JSONObject();
        // Any other action skips this block and receives an empty JSON object.
        if (event.getAction().equals("openUpdate")) {
            try {
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext();
                // The service is found by interface name; if it is not registered, the following
                // call fails and the catch block handles it.
                UpdateService updateService = (UpdateService) microApplicationContext
                        .findServiceByInterface(UpdateService.class.getName());
                updateService.checkUpdate(event.getActivity(), true);
                // The success key is only added after checkUpdate returns, so the reply tells the
                // page that the dialog was requested.
                jsonObject.put("版本更新", "调用弹框");
                log("版本更新插件调用到了");
                Map hashMap = new HashMap();
                hashMap.put("data", null);
                hashMap.put("callBack", jsonObject.toJSONString());
                TicketLogger.event("12306business", "openUpdate", "success", hashMap);

            } catch (Exception e) {
                //这里还需要加上错误信息
                Map hashMap = new HashMap();
                hashMap.put("data", null);
                hashMap.put("errMsg", jsonObject.toJSONString());
                // When an exception occurs before the success key is added, jsonObject is still
                // empty, so errMsg records "{}".
                TicketLogger.event(1, "12306business", "openUpdate",
                                   "error", null, null, null, hashMap);
            }

        }
        // The reply is sent on both the success and the failure path, so an empty object tells the
        // page the update call failed.
        context.sendBridgeResult(jsonObject);
        return true;
    }

    void log(String info) {
        LoggerFactory.getTraceLogger().info(TAG, info);
    }
}
