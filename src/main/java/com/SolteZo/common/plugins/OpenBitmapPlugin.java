/*
 * Lets the page open a bitmap by handing a string to ToBitmapActivity. config() describes the
 * plugin for registration (page scope, single event openBitmap) and onPrepare subscribes to the
 * same action. handleEvent then reads the string from the params and starts the activity; no
 * result is sent back over the bridge.
 */
package com.SolteZo.common.plugins;

import android.content.Intent;
import android.text.TextUtils;

import com.SolteZo.common.activity.ToBitmapActivity;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class OpenBitmapPlugin extends H5SimplePlugin {
    private static final String TAG = "OpenBitmapPlugin";
    H5BridgeContext h5BridgeContext;
    /**
     * Builds the registration record; the event name here has to match the one added in onPrepare.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = OpenBitmapPlugin.class.getName();//插件类名
        config.scope = "page";
        config.setEvents("openBitmap");//插件所作用的接口
        return config;
    }
    @Override
    public void onInitialize(H5CoreNode node) {
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("openBitmap");
    }
    @Override
    public void onRelease() {
    }
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        h5BridgeContext = context;
        log("event:" + event.getAction());
        // Returning false lets the event go on to handleEvent.
        return false;
    }
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        h5BridgeContext = context;
        //具体的业务入口
        log("test plugin event:" + event.getAction());//此处能拿到js中event的值
        if (event.getAction().equals("openBitmap")) {
            JSONObject jsonObject = event.getParam();//获取 js传过来的值
            log("openBitmap:" + jsonObject.toString());
          String   bitmapStr=  jsonObject.getString("bitmapStr");
            // TextUtils.isEmpty is true for both null and "", so the result key is used whenever
            // bitmapStr is missing or empty; if both keys are absent the extra carries null.
            if (TextUtils.isEmpty(bitmapStr))
            { bitmapStr=  jsonObject.getString("result");}

            Intent intent = new Intent();
            intent.setClass(event.getActivity(), ToBitmapActivity.class);
            intent.putExtra("bitmapStr", bitmapStr);
            event.getActivity().startActivity(intent);
        }
        // True is returned for every action, not only openBitmap.
        return true;
    }
    void log(String str) {
        LoggerFactory.getTraceLogger().info(TAG, str);
    }
}
