/*
 * Opens the native network-error screen for the page. handleEvent serializes the whole parameter
 * object to a JSON string, passes it to NetWorkErrorActivity as the result extra and then replies
 * to the page.
 */
package com.SolteZo.common.plugins;

import android.content.Intent;

import com.SolteZo.common.activity.NetWorkErrorActivity;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class OpenErrorPagePlugin extends H5SimplePlugin {
    private static final String TAG = "OpenErrorPagePlugin";
    /**
     * Registration record; the event name here has to match the one added in onPrepare.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = OpenErrorPagePlugin.class.getName();//插件类名
        config.scope = "page";
        config.setEvents("openErrorPage");//插件所作用的接口
        return config;
    }
    @Override
    public void onInitialize(H5CoreNode node) {
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("openErrorPage");
    }
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        log("event:" + event.getAction());
        // Returning false lets the event go on to handleEvent.
        return false;
    }
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        //具体的业务入口
        log("test plugin event:" + event.getAction());//此处能拿到js中event的值
        log(" event.getParam():" + event.getParam().toString());
        // Created before the action check so a reply is sent in every case: {"msg":"true"} after
        // the screen is opened, {} for any other action.
        JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("openErrorPage")) {
            Intent intent = new Intent();
            String result = event.getParam().toJSONString();
            log("网络错误结果 result:" + result);
            // The activity receives all params as one JSON string rather than as separate extras.
            intent.putExtra("result",result);
            intent.setClass(event.getActivity(), NetWorkErrorActivity.class);
            event.getActivity().startActivity(intent);
            jsonObject.put("msg","true");
        }
        context.sendBridgeResult(jsonObject);  //向js 端返回值
        return true;
    }
    void log(String str) {
        LoggerFactory.getTraceLogger().info(TAG, str);
    }
}
