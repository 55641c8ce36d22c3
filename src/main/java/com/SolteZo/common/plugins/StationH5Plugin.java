/*
 * Answers the H5 actions "stationList", "station" and "name" with the same data: every
 * CacheStationDTO row read from the local ORM database. The rows are serialized by fastjson and
 * sent back in a single bridge result.
 */
package com.SolteZo.common.plugins;

import com.SolteZo.common.rpc.model.CacheStationDTO;
import com.SolteZo.common.storage.OrmDbHelper;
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

import java.util.ArrayList;

/**
 * H5 请求车站列表
 */
public class StationH5Plugin extends H5SimplePlugin {

    private static final String TAG = "StationH5Plugin";

    /**
     * The pipe-separated event list matches the three actions added in onPrepare.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = StationH5Plugin.class.getName();
        config.scope = "page";
        config.setEvents("stationList|station|name");
        return config;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("stationList");
        filter.addAction("station");
        filter.addAction("name");
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event.getAction().equals("stationList")) {

        }
        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        // Reads the whole table; neither the action nor the event parameters narrow the query.
        ArrayList<CacheStationDTO> cacheStationDTOs = (ArrayList<CacheStationDTO>) OrmDbHelper.getInstance(
                LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext())
                .query(CacheStationDTO.class);
        String jsonArray = JSON.toJSONString(cacheStationDTOs);
        log("jsonArray:" + jsonArray);

        JSONObject jsonObject = new JSONObject();
        // The value is the JSON text of the array rather than a nested array, so the page has to
        // parse it again.
        jsonObject.put("stationList", jsonArray);
        context.sendBridgeResult(jsonObject);
        return false;
    }

    void log(String info) {
        LoggerFactory.getTraceLogger().info(TAG, info);
    }
}
