/*
 * Lets the web page save and read string values in native storage through StorageUtil. onPrepare
 * and config register the same three actions, interceptEvent only logs and lets each event
 * through, and handleEvent writes values for setYueCheData and save or reads one back for
 * getValue. Only getValue answers the page; the two write actions return true without sending a
 * result.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.storage.StorageUtil;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class SaveStoragePlugin extends H5SimplePlugin {
    private static final String TAG = "SaveStoragePlugin";

    public SaveStoragePlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void onInitialize(H5CoreNode node) {

    }

    public void onPrepare(H5EventFilter filter) {
        filter.addAction("setYueCheData");
        filter.addAction("save");
        filter.addAction("getValue");
    }

    /**
     * Returning false means the event is not consumed here and still reaches handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        log("event:" + event.getAction());
        return false;
    }

    public static H5PluginConfig config() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "com-mobile-ticket-common";
        pluginConfig.className = SaveStoragePlugin.class.getName();
        pluginConfig.scope = "page";
        pluginConfig.setEvents("setYueCheData");
        pluginConfig.setEvents("save");
        pluginConfig.setEvents("getValue");
        return pluginConfig;
    }


    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        log("test plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam());

        boolean ret;
        String actionStr = event.getAction();

        JSONObject jsonObject = event.getParam();
        Activity activity = event.getActivity();
        // A missing action, parameter object or activity makes the call return false without
        // touching storage.
        if (TextUtils.isEmpty(actionStr) || jsonObject == null || activity == null) {
            log("不该空的对象空了...");
            ret = false;
        } else {
            if (actionStr.equals("setYueCheData")) {
                String saveKey = jsonObject.getString("saveKey");
                String dataString = jsonObject.getString("dataString");
                String saveVersionKey = jsonObject.getString("saveVersionKey");
                String versionString = jsonObject.getString("versionString");

                // Both keys must be non-empty or neither value is written, so the data and its
                // version stay in step. The values themselves may be empty or null.
                if (!TextUtils.isEmpty(saveKey) && !TextUtils.isEmpty(saveVersionKey)) {
                    StorageUtil.save(activity, saveKey, dataString);
                    StorageUtil.save(activity, saveVersionKey, versionString);
                }
            } else if (actionStr.equals("save")) {
                String key = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                if (!TextUtils.isEmpty(key)) {
                    StorageUtil.save(activity, key, value);
                }
            } else if (actionStr.equals("getValue")) {
                // The reply reuses the incoming parameter object with a value field added, so the
                // page gets its own key back beside the result. An empty key skips the lookup and
                // answers with an empty string.
                String key = jsonObject.getString("key");
                String nativeValue = "";
                if (!TextUtils.isEmpty(key)) {
                    nativeValue = StorageUtil.getValue(activity, key);
                }
                jsonObject.put("value", nativeValue);
                bridgeContext.sendBridgeResult(jsonObject);
            }
            // Any action that passed the checks counts as handled, whether or not a write
            // happened.
            ret = true;
        }

        return ret;
    }

    void log(String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
    }
}
