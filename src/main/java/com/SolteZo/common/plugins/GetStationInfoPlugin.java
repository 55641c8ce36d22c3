/*
 * Answers the page-scoped getStationInfo bridge call by looking up one cached station in the local
 * ORM database, by the id parameter or else by value, and returning it as a JSON string under
 * stationInfo. handleEvent does the lookup, records a success or error tracking event, and then
 * sends a bridge result on every path, even when the query throws or neither key is given.
 * interceptEvent only logs and returns false, so the event reaches handleEvent.
 */
package com.SolteZo.common.plugins;

import android.text.TextUtils;

import com.SolteZo.common.rpc.model.CacheStationDTO;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class GetStationInfoPlugin extends H5SimplePlugin {

    private static final String TAG = "GetStationInfoPlugin";

    /**
     * Registers the plugin with the container: its bundle, this class, page scope and the single
     * getStationInfo event. onPrepare adds the same action name, so both places must change
     * together.
     */
    public static H5PluginConfig config() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "com-mobile-ticket-common";
        pluginConfig.className = GetStationInfoPlugin.class.getName();
        pluginConfig.scope = "page";
        pluginConfig.setEvents(new String[]{"getStationInfo"});
        return pluginConfig;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("getStationInfo");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        // ret is sent at the end whatever happens, so an unknown action or an exception before the
        // put reaches the page as an empty object.
        JSONObject ret = new JSONObject();

        if (event.getAction().equals("getStationInfo")) {
            try {
                JSONObject params = event.getParam();
                String id = params.getString("id");
                String value = params.getString("value");
                CacheStationDTO stationDTO = null;
                // id wins: when both keys are present, value is ignored. TextUtils.isEmpty treats
                // a missing key (null) and an empty string alike, so either falls through to the
                // next branch.
                if (!TextUtils.isEmpty(id)) {
                    stationDTO = OrmDbHelper.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext()).queryForFirst(CacheStationDTO.class, "id", id);
                } else if (!TextUtils.isEmpty(value)) {
                    stationDTO = OrmDbHelper.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext()).queryForFirst(CacheStationDTO.class, "value", value);
                } else {
                    // With neither key, stationDTO stays null and the code still goes on to build
                    // and send the result.
                    log((new StringBuilder()).append("查询车站失败,请检查查询条件!").toString());
                }
                // The station goes in as a JSON string, not a nested object, so the page must
                // parse stationInfo a second time; when no row was loaded, the serialized null is
                // stored.
                ret.put("stationInfo", JSON.toJSONString(stationDTO));

                //打点 begin
                Map<String, String> extras = new HashMap<>();
                extras.put("data", null);
                // The success tracking event carries the whole callback payload that the page is
                // about to receive.
                extras.put("callBack", ret.toJSONString());
                TicketLogger.event("12306business", "getStationInfo", "success", extras);
                //打点 end

            } catch (Exception e) {
                //打点 begin
                Map<String, String> extras = new HashMap<>();
                extras.put("data", null);
                extras.put("errMsg", e.toString());
                // The error is only logged and tracked, then swallowed; the page still gets ret,
                // without stationInfo.
                TicketLogger.event(1, "12306business", "getStationInfo", "error", null, null, null, extras);
                //打点 end

                e.printStackTrace();
            }
        }

        h5BridgeContext.sendBridgeResult(ret);
        // True marks the event handled, for any action.
        return true;
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
