/*
 * Answers web-page queries about whether the locally stored base-data versions differ from the
 * cached system versions. Two actions share one handler. handleEvent calls isNeedUpdate, which
 * reads four stored version strings and a cached version bean from storage. The handler returns
 * the resulting boolean under two keys, logs a success or error event, and sends a bridge result
 * on every path. The plugin keeps no per-instance state, so each call stands alone.
 */
package com.SolteZo.common.plugins;

import android.content.ContextWrapper;
import android.util.Log;

import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.SolteZo.common.storage.StorageUtil;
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

public class IsUpdateBaseDataPlugin extends H5SimplePlugin {

    private static final String TAG = "IsUpdateBaseDataPlugin";

    public IsUpdateBaseDataPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Builds the registration record for the container: page scope, this class as the handler, and
     * the same two event names that onPrepare adds to the filter.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        log("OpenCamera.class.getName():" + IsUpdateBaseDataPlugin.class.getName());
        config.className = IsUpdateBaseDataPlugin.class.getName();
        config.scope = "page";
        config.setEvents("isUpdateBaseData");
        config.setEvents("baseDataUpdateType");

        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // Both actions reach the same branch in handleEvent, so either name gets an identical
        // answer.
        h5EventFilter.addAction("isUpdateBaseData");
        h5EventFilter.addAction("baseDataUpdateType");
    }

    @Override
    public void onRelease() {

    }

    /**
     * Returning false lets every event pass on to handleEvent instead of being consumed here.
     */
    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        log("test isUpdateBaseData plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        JSONObject jsonObject = new JSONObject();
        String actionStr = event.getAction();
        // Any other action skips this block and receives an empty JSON object.
        if (actionStr.equals("isUpdateBaseData") || actionStr.equals("baseDataUpdateType")) {
            try {
                boolean isNeedUpdata = isNeedUpdate();
                // The flag is written under two keys so that callers using either name read the
                // same value; for example, a positive check yields {isUpdate:true,
                // isNeedUpdata:true}.
                jsonObject.put("isUpdate", Boolean.valueOf(isNeedUpdata));
                jsonObject.put("isNeedUpdata", Boolean.valueOf(isNeedUpdata));

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","isUpdate");
                dataMap.put("callBack",jsonObject.toJSONString());
                TicketLogger.event("12306business", "isUpdateBaseData", "success",dataMap);

            } catch (Exception e) {
                // If reading storage or comparing versions throws, no keys are put. The exception
                // text is logged as an error event, and the empty object is still sent below.
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","isUpdate");
                dataMap.put("errMsg",e.toString());
                TicketLogger.event(1, "12306business", "isUpdateBaseData", "error",null,null,null,dataMap);
                e.printStackTrace();
            }
            log("jsonObject:" + jsonObject);
        }
        // Sent for every action and on failure, so the page callback always fires; returning true
        // marks the event as handled.
        h5BridgeContext.sendBridgeResult(jsonObject);
        return true;
    }

    static void log(final String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * @return whether any stored base data version differs from the cached system versions
     */
    private boolean isNeedUpdate() {
        String kdVersionNo;
        ContextWrapper context = LauncherApplicationAgent.getInstance().getApplicationContext();
        // 获取各基础数据版本号
        SysNewCacheBean cacheBean = StorageUtil.getSysNewCache(context);
        String cityNo = StorageUtil.getCityVersion(context);
        String provinceNo = StorageUtil.getProvinceVersion(context);
        String countryNo = StorageUtil.getCountryVersion(context);
        kdVersionNo = StorageUtil.getExpressVersion(context);

        // With no cached system bean there is nothing to compare against, so the method reports no
        // update. For example, a stored city version "3" against a cached city_version_no "4"
        // fails the first comparison and returns true; when all four pairs are equal it falls
        // through to false.
        if (cacheBean != null) {
            if (!cityNo.equals(cacheBean.city_version_no)
                    || !provinceNo.equals(cacheBean.province_version)
                    || !countryNo.equals(cacheBean.country_version)
                    || !kdVersionNo.equals(cacheBean.kuaidi_version)) {
                return true;
            }
        }
        return false;
    }

}
