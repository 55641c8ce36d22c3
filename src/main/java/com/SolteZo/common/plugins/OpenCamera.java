/*
 * Lets the page open the camera and get back the taken photo's address. handleEvent first
 * registers a static callback on ToCameraActivity, then starts that activity with the isCompress
 * flag. When the activity later reports a URL, the callback sends it to the page as takeImage.
 * Both interceptEvent and handleEvent overwrite the stored event and bridge context, so the reply
 * goes to the context of the most recent event.
 */
package com.SolteZo.common.plugins;

import android.content.Intent;

import com.SolteZo.common.activity.ToCameraActivity;
import com.SolteZo.common.listener.IPhotoCallback;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.Map;

public class OpenCamera extends H5SimplePlugin {
    private static final String TAG = "OpenCamera";
    H5Event h5Event;
    private boolean isCompress;
    H5BridgeContext h5BridgeContext;
    /**
     * The event name set here has to match the one added in onPrepare; log is static so this
     * static method can call it.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        log("OpenCamera.class.getName():" + OpenCamera.class.getName());
        config.className = OpenCamera.class.getName();//插件类名
        config.scope = "page";
        config.setEvents("openCamera");//插件所作用的接口
        return config;
    }
    @Override
    public void onInitialize(H5CoreNode node) {
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("openCamera");
    }
    @Override
    public void onRelease() {
    }
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        h5BridgeContext = context;
        h5Event = event;
        return false;
    }
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        h5BridgeContext = context;
        h5Event = event;
        // The callback is registered before the activity starts, so it is in place by the time the
        // activity reports a photo.
        setListener();
        log("test station plugin event:" + event.getAction());//此处能拿到js中event的值
        log(" event.getParam():" + event.getParam().toString());
        if (event.getAction().equals("openCamera")) {
            try {
                Intent intent = new Intent();
                intent.setClass(event.getActivity(), ToCameraActivity.class);
                // getBooleanValue yields false when isCompress is missing, so by default the
                // activity is told not to compress.
                isCompress =event.getParam().getBooleanValue("isCompress");
                intent.putExtra("isCompress",isCompress);
                event.getActivity().startActivity(intent);
                TicketLogger.event("12306business", "openCamera","success",null);
            } catch (Exception e) {
                // A failure while building or starting the intent is only recorded as an error
                // event with its message; the page gets no reply.
                Map<String,String> eventMap = new HashMap<>();
                eventMap.put("data",null);
                eventMap.put("errMsg",e.toString());
                TicketLogger.event(1, "12306business", "openCamera","error",null,null,null,eventMap);
                e.printStackTrace();
            }
        } else if (event.getAction().equals("passenger")) {
        }
        // True is returned for every action.
        return true;
    }
    /**
     * Registers the callback that passes the taken photo's address back to js.
     */
     void setListener() {
        ToCameraActivity.setIPhotoCallback(new IPhotoCallback() {
            @Override
            public void callback(String urlStr) {
                log("从相机传递给插件的地址 urlStr"+urlStr);
                JSONObject object = new JSONObject();
                object.put("takeImage", urlStr);
                h5BridgeContext.sendBridgeResult(object);
            }
        });
    }
    static void log(String str) {
        LoggerFactory.getTraceLogger().info(TAG, str);
    }

}
