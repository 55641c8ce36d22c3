/*
 * Answers the "userInfo" and "passenger" bridge actions from an H5 page with the cached station
 * records read from the local ORM database. Both actions currently take the same path: query every
 * CacheStationDTO row, convert the list to JSON under "data" and send it through the bridge
 * context.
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

public class SetNativeCache extends H5SimplePlugin {
    private static final String TAG = "SetNativeCache";
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = SetNativeCache.class.getName();
        config.scope = "page";
        // Events listed here match the two actions added in onPrepare.
        config.setEvents("userInfo|passenger");
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("userInfo");
        h5EventFilter.addAction("passenger");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Returning false leaves every event to handleEvent.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Both branches are empty, so "userInfo" and "passenger" get the same reply.
        if(event.getAction().equals("userInfo")){

        }else if( event.getAction().equals("passenger") ){

        }

        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        JSONObject jsonObject =  new JSONObject();

        // The query runs on the calling thread. The cast assumes the helper returns an ArrayList
        // of CacheStationDTO.
        ArrayList<CacheStationDTO> list = (ArrayList<CacheStationDTO>) OrmDbHelper.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext()).query(CacheStationDTO.class);
        // JSON.toJSON turns the list into a JSON array, so an empty table gives "data": [].
        jsonObject.put("data", JSON.toJSON(list));
        log("jsonObject:"+ jsonObject);
        h5BridgeContext.sendBridgeResult(jsonObject );
        return true;
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
