/*
 * Lets a web page ask whether fine location permission is granted. It answers at once when the
 * permission is held, and otherwise opens a separate activity and answers later. The bridge
 * context is kept in a field because the later answer comes through an ILocationCallback
 * registered on ToLocationActivity after that activity is started. The callback reads the field,
 * so the field must still hold the context of the request that opened the activity.
 */
package com.SolteZo.common.plugins;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.activity.ToLocationActivity;
import com.SolteZo.common.listener.ILocationCallback;
import com.SolteZo.common.utils.ActvityUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class LocationPermissionsPlugin extends H5SimplePlugin {

    private static final String TAG = "LocationPermissionsPlugin";

    /**
     * Latest bridge context seen by interceptEvent or handleEvent; the location callback reads it
     * later to reply to the page.
     */
    H5BridgeContext h5BridgeContext;

    public LocationPermissionsPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = LocationPermissionsPlugin.class.getName();
        config.scope = "page";
        config.setEvents("locationPermission");

        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("locationPermission");
    }

    @Override
    public void onRelease() {

    }

    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Storing the context here as well means the field is set even before handleEvent runs;
        // returning false passes the event on.
        this.h5BridgeContext = h5BridgeContext;
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        this.h5BridgeContext = h5BridgeContext;
        if (event.getAction().equals("locationPermission")) {
            int permission = ActivityCompat.checkSelfPermission(event.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            // A granted permission is reported as the string "true", not as a boolean.
            if (permission == PackageManager.PERMISSION_GRANTED) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("permission", "true");
                h5BridgeContext.sendBridgeResult(jsonObject);
            } else {
                // When the permission is not granted, nothing is sent now; the page's reply comes
                // only through the callback set just below.
                Intent intent = new Intent();
                intent.setClass(event.getActivity(), ToLocationActivity.class);
                ActvityUtils.startActivity(event.getActivity(), intent);
                setCallbackListener();
            }
        }
        // Returns true for every action, including actions that are ignored and get no result.
        return true;
    }

    private void setCallbackListener() {
        ToLocationActivity.setILocationCallback(new ILocationCallback() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void callback(String result) {
                try {
                    // An empty or null result sends nothing, which leaves that request without an
                    // answer; any exception while replying is only printed.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("permission", result);
                        h5BridgeContext.sendBridgeResult(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void log(final String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

}
