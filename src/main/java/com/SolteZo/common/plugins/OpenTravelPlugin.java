/*
 * Exposes one page-scoped H5 bridge action, openTravel, which calls jumpTourMainView on a
 * TourMainView built from the calling page's activity. config() registers the event name and
 * onPrepare adds it to the event filter. interceptEvent only logs the action. handleEvent does the
 * work and reports success, or the exception, through TicketLogger. Nothing is sent back through
 * the bridge context, so the page receives no JSON reply.
 */
package com.SolteZo.common.plugins;

import android.util.Log;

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
import com.meldedex.mobiads.ads.tour.TourMainView;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现h5和客户端通信的插件
 */
public class OpenTravelPlugin extends H5SimplePlugin {

    private static final String TAG = OpenTravelPlugin.class.getSimpleName();



    public OpenTravelPlugin() {
        // Boolean.FALSE unboxes to false, so this body never runs; the constructor only keeps a
        // reference to ClassVerifier.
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
        config.className = OpenTravelPlugin.class.getName();//目标插件的完全名称
        config.scope = "page";//插件的动作监听范围
        // This name must stay the same as the action added in onPrepare and the string compared in
        // handleEvent.
        config.setEvents("openTravel");//添加实现方法名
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
        filter.addAction("openTravel");
    }

    /**
     * 插件被销毁时的回调
     */
    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Only logs the action; returning false leaves the event to handleEvent.
        log("event:" + event.getAction());
        return false;
    }


    /**
     * 收到事件请求时的回调方法
     *
     * @return true 拦截当前Plugin的该Event
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("openTravel")) {
            try {
                // This object is only logged and copied into the success event's callBack entry;
                // it is never returned to the page.
                jsonObject.put("openTravelSDK", "调用旅行");
                log("jsonObject:" + jsonObject);
                // Built from the activity of the page that raised the event; an exception from
                // here up to the success log goes to the catch block.
                TourMainView tourMainView = new TourMainView(event.getActivity());
                tourMainView.jumpTourMainView();
                Map<String, String> map = new HashMap<>();
                map.put("data", "openTravelPage");
                map.put("callBack", jsonObject.toJSONString());
                TicketLogger.event("12306business", "openTravel", "success", map);
            } catch (Exception e) {
                Map<String, String> map = new HashMap<>();
                // The error event uses data value openTravelSDK while the success event uses
                // openTravelPage, so the two outcomes are recorded under different data values.
                map.put("data", "openTravelSDK");
                map.put("errMsg", e.toString());
                TicketLogger.event(1, "12306business", "openTravel", "error", null, null, null, map);
                e.printStackTrace();
            }
        }
        // Returns true for any action, and no bridge reply is sent on either path.
        return true;
    }

    void log(String str) {
        // All plugin logging goes through the trace logger under this class's simple name.
        LoggerFactory.getTraceLogger().info(TAG, str);
    }
}
