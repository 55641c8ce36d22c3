/*
 * Exposes one page-scoped H5 bridge action, openNoticePage. config() registers the plugin under
 * that event name, and onPrepare adds the same name to the event filter. interceptEvent only logs
 * the action. handleEvent starts another app through FrameworkUtil.startApp and records a success
 * or error event through TicketLogger. It then sends a JSON result back through the bridge
 * context, and this happens even when the action did not match.
 */
package com.SolteZo.common.plugins;

import android.os.Bundle;
import android.util.Log;

import com.SolteZo.common.utils.FrameworkUtil;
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

//使用h5插件需要继承H5SimplePlugin
public class OpenNoticePagePlugin extends H5SimplePlugin {
    private static final String TAG = OpenNoticePagePlugin.class.getSimpleName();

    public OpenNoticePagePlugin() {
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
        config.className = OpenNoticePagePlugin.class.getName();//目标插件的完全名称
        config.scope = "page";//插件的动作监听范围
        // The name given here must stay the same as the action added in onPrepare and the string
        // compared in handleEvent.
        config.setEvents("openNoticePage");//添加实现方法名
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
        filter.addAction("openNoticePage");
    }

    /**
     * 插件被销毁时的回调
     */
    @Override
    public void onRelease() {
    }

    /**
     * Returns false without acting on the event; the only effect is a trace log of the action
     * name.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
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
        if (event.getAction().equals("openNoticePage")) {
            try {
                // The success message is put first so it appears in the logged callBack entry; on
                // failure the catch block removes it, so the returned JSON then holds only errMsg.
                jsonObject.put("openNotice", "打开通知成功");
                log("jsonObject:" + jsonObject);
                Bundle bundle = new Bundle();
                // Starts the app with the given id and an empty Bundle; an exception here skips
                // the success event and goes to the catch block.
                FrameworkUtil.startApp(null, "80000009", bundle);
                Map<String, String> map = new HashMap<>();
                map.put("data", "openNotice");
                map.put("callBack", jsonObject.toJSONString());
                TicketLogger.event("12306business", "openNoticePage", "success", map);
            } catch (Exception e) {
                Map<String, String> map = new HashMap<>();
                map.put("data", "openNotice");
                map.put("errMsg", e.toString());
                jsonObject.remove("openNotice");
                jsonObject.put("errMsg", e.toString());
                // Error reporting uses the longer TicketLogger.event overload, passing 1 and three
                // nulls along with the same data key and the exception text.
                TicketLogger.event(1, "12306business", "openNoticePage", "error", null, null, null, map);
                e.printStackTrace();
            }
        }
        // This call sits outside the action check, so an unmatched action still gets a reply, an
        // empty JSON object.
        h5BridgeContext.sendBridgeResult(jsonObject);
        // Returns true for any action that reaches this point, claiming the event for this plugin.
        return true;
    }

    void log(String str) {
        LoggerFactory.getTraceLogger().info(TAG, str);
    }


}
