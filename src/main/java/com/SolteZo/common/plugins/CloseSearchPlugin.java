/*
 * Relays a closeSearch call from an H5 page to native code as a broadcast intent and acknowledges
 * it. The page-scoped plugin is registered for that single action in both config() and onPrepare.
 * handleEvent sends the broadcast from the page's activity and always replies, with msg set only
 * when the action matched.
 */
package com.SolteZo.common.plugins;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * 通知关闭搜索页
 */
public class CloseSearchPlugin extends H5SimplePlugin {

	private static final String TAG = "CloseSearchPlugin";

	public CloseSearchPlugin() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void onInitialize(H5CoreNode node) {}

	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction("closeSearch");
	}

	public static H5PluginConfig config() {
		H5PluginConfig config = new H5PluginConfig();
		config.bundleName = "com-mobile-ticket-common";
		config.className = CloseSearchPlugin.class.getName();
		config.scope = "page";
		config.setEvents("closeSearch");
		return config;
	}

	/**
	 * Only logs the action. Returning false leaves the event to handleEvent.
	 */
	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		log("event:"+event.getAction());
		return false;
	}
	
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		log("test plugin event:"+event.getAction());
		log(" event.getParam():"+event.getParam().toString());
		//直接将反馈结果给h5js传回去
		JSONObject jsonObject = new JSONObject();
		if (event.getAction().equals("closeSearch")) {
			//发送广播消息
			Intent intent =new Intent();
			// Any receiver registered for this action string is notified. Nothing here waits for a
			// receiver or checks that one exists.
			intent.setAction("com.mobile.close.search");
			event.getActivity().sendBroadcast(intent);
			// msg is the string true, not a boolean. Other actions get an empty object.
			jsonObject.put("msg", "true");
		}
		bridgeContext.sendBridgeResult(jsonObject);
		return true;
	}

    void log(String msg){    	
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
	
}
