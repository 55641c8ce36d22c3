/*
 * Answers the page-scoped getNetworkStatus bridge call with the current connection type as a
 * string code: "2" for Wi-Fi, "1" for mobile data, "0" for no connection or any other type.
 * interceptEvent stores the bridge context and returns false so handleEvent runs. handleEvent gets
 * the code from ConnectivityManager through getNetWorkStatus and sends it back under result.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class IsNetWorkPlugin extends H5SimplePlugin {
    private static final String TAG = "IsNetWorkPlugin";
    /**
     * Refreshed by both interceptEvent and handleEvent; the reply itself goes through
     * handleEvent's own parameter.
     */
    H5BridgeContext h5BridgeContext;
    private Activity activity;

    public static H5PluginConfig config() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "com-mobile-ticket-common";
        pluginConfig.className = IsNetWorkPlugin.class.getName();
        pluginConfig.scope = "page";
        pluginConfig.setEvents(new String[]{"getNetworkStatus"});
        return pluginConfig;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("getNetworkStatus");
    }

    @Override
    public void onRelease() {

    }


    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
        activity = event.getActivity();
        if (event.getAction().equals("getNetworkStatus")) {
            //0 无网络或其他, 1 移动网络, 2 wifi
            String result = getNetWorkStatus(event.getActivity());
            JSONObject ret = new JSONObject();
            ret.put("result", result);
            h5BridgeContext.sendBridgeResult(ret);
        }
        // True for every action, even when no result was sent because the action did not match.
        return true;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, and that case, a
     * disconnected network, or a type that is neither Wi-Fi nor mobile all leave the initial "0".
     */
    public String getNetWorkStatus(Context context) {
        String netWorkType = "0";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netWorkType = "2";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netWorkType = "1";
            }
        }
        return netWorkType;
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

}
