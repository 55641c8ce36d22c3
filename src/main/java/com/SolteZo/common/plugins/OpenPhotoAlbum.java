/*
 * Connects page-scoped H5 content to a photo-picking screen. config() and onPrepare register the
 * openPhotoAlbum and passenger actions. handleEvent answers openPhotoAlbum by starting
 * ToPhotoActivity with the page's isCompress flag. The chosen image comes back later through an
 * IPhotoCallback that setListener installs on ToPhotoActivity before the activity starts. That
 * callback sends the address to the page as takeImage through the bridge context captured at
 * install time, then logs success or error through TicketLogger.
 */
package com.SolteZo.common.plugins;

import android.content.Intent;
import android.util.Log;

import com.SolteZo.common.activity.ToPhotoActivity;
import com.SolteZo.common.listener.IPhotoCallback;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现h5和客户端通信的插件
 */
public class OpenPhotoAlbum extends H5SimplePlugin {

    private static final String TAG = OpenPhotoAlbum.class.getSimpleName();
    /**
     * Read from the request's isCompress param on each openPhotoAlbum call and forwarded to
     * ToPhotoActivity as an Intent extra of the same name.
     */
    private boolean isCompress;
    /**
     * Overwritten by every interceptEvent and handleEvent call. The photo callback keeps the
     * context of the call that opened the album.
     */
    H5BridgeContext h5BridgeContext;
    /**
     * Like h5BridgeContext, replaced with the latest event on every interceptEvent and handleEvent
     * call.
     */
    H5Event h5Event;

    public OpenPhotoAlbum() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * H5Plugin的配置
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";//bundleName
        config.className = OpenPhotoAlbum.class.getName();//目标插件的完全名称
        config.scope = "page";//插件的动作监听范围
        // Both event names are joined with '|' here, and each is also added separately in
        // onPrepare.
        config.setEvents("openPhotoAlbum|passenger");//添加实现方法名

        return config;
    }


    /**
     * 插件初始化时的回调
     */
    @Override
    public void onInitialize(H5CoreNode node) {

    }

    /**
     * 实现方法的过滤。
     * 根据传入的事件过滤器增加响应事件。
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("openPhotoAlbum");
        filter.addAction("passenger");
    }

    /**
     * 插件被销毁时的回调
     */
    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Stores the context and event before handleEvent runs; handleEvent then overwrites both
        // with its own arguments.
        h5BridgeContext = context;
        h5Event = event;
        log("event:" + event.getAction());
        return false;
    }


    /**
     * 收到事件请求时的回调方法
     *
     * @param h5BridgeContext 用来返回
     * @return true 拦截当前Plugin的该Event
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
        h5Event = event;
        // Installed only for "openPhotoAlbum", so other events do not replace the album callback.
        if (event.getAction().equals("openPhotoAlbum")) {
            // The listener is set before startActivity below, so it is already in place when
            // ToPhotoActivity opens.
            setListener();
        }
        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("openPhotoAlbum")) {

            // This entry is only logged, never sent through the bridge, so the page's only reply
            // for this action is the later takeImage callback.
            jsonObject.put("去打开相册了", "请稍等一会吧");
            log("jsonObject:" + jsonObject);
            Intent intent = new Intent();
            intent.setClass(event.getActivity(), ToPhotoActivity.class);
            // fastjson's getBooleanValue returns false when the key is absent, so compression is
            // off unless the page asks for it.
            isCompress = event.getParam().getBooleanValue("isCompress");
            intent.putExtra("isCompress", isCompress);
            event.getActivity().startActivity(intent);
        } else if (event.getAction().equals("passenger")) {
        }
        // Returns true for every action that reaches here, including passenger, which does no work
        // above.
        return true;
    }

    void setListener() {
        // The anonymous callback reads this final local copy, not the field, so a later
        // handleEvent that reassigns the field does not change where this result goes.
        final H5BridgeContext albumContext = h5BridgeContext;
        // The callback is handed over through a static method of ToPhotoActivity rather than
        // through the Intent.
        ToPhotoActivity.setIPhotoCallback(new IPhotoCallback() {
            {
                // Boolean.FALSE unboxes to false, so this initializer body never runs.
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void callback(String urlStr) {
                try {
                    log("从相册传递给插件的地址 urlStr" + urlStr);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("takeImage", urlStr);
                    // If sending the result throws, the success event is skipped and the catch
                    // block logs an error event instead.
                    albumContext.sendBridgeResult(jsonObject);
                    Map<String, String> map = new HashMap<>();
                    map.put("data", "takeImage");
                    map.put("callBack", jsonObject.toJSONString());
                    TicketLogger.event("12306business", "openPhotoAlbum", "success", map);
                } catch (Exception e) {
                    Map<String, String> map = new HashMap<>();
                    map.put("data", "takeImage");
                    map.put("errMsg", e.toString());
                    // Reports failures through the longer TicketLogger.event overload, passing 1
                    // and three nulls along with the data key and exception text.
                    TicketLogger.event(1, "12306business", "openPhotoAlbum", "error", null, null, null, map);
                    e.printStackTrace();
                }
            }
        });
    }

    void log(String str) {
        LoggerFactory.getTraceLogger().info(TAG, str);

    }

}
