/*
 * Handles the candidate action from an H5 page by opening CandidateActivity from the page's
 * activity and then replying to the page. config() and onPrepare both name that same action, so
 * the page-scoped plugin receives only it. The reply is sent after the launch request and carries
 * fixed text.
 */
package com.SolteZo.common.plugins;

import android.content.Intent;
import android.util.Log;

import com.SolteZo.common.activity.CandidateActivity;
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

/**
 * 跳车票候补
 */

public class CandidatePlugin extends H5SimplePlugin {
	
	private static final String TAG = "DidiPlugin";

	public CandidatePlugin() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public static H5PluginConfig config() {
		H5PluginConfig config = new H5PluginConfig();
		config.bundleName = "com-mobile-ticket-common";
		config.className = CandidatePlugin.class.getName();
		//该插件运行在当前页面
		config.scope = "page";
		//可监听的事件为candidate
		config.setEvents("candidate");
		return config;
	}
	
	
	@Override
	public void onInitialize(H5CoreNode node) {}
	
	@Override
	public void onPrepare(H5EventFilter filter) {
		//将监听的事件设置给H5插件过滤器
		filter.addAction("candidate");
	}
	
	@Override
	public void onRelease() {}
	/**
	 * Only logs the action. Returning false lets handleEvent process it.
	 */
	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		log("event:"+event.getAction());
		return false;
	}
	
	
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		log("test station plugin event:"+event.getAction());
		log(" event.getParam():"+event.getParam().toString());
		//直接将反馈结果给h5js传回去
		JSONObject jsonObject = new JSONObject();

		// For any other action the activity is not started, and an empty JSON object is still sent
		// back.
		if (event.getAction().equals("candidate")) {
			jsonObject.put("result", "车票候补");
			log("jsonObject:"+jsonObject);
			// The intent carries no extras, so CandidateActivity receives nothing from the page's
			// parameters.
			Intent t = new Intent(event.getActivity(), CandidateActivity.class);
			ActvityUtils.startActivity(event.getActivity(), t);
		}
		//相当于callback
		bridgeContext.sendBridgeResult(jsonObject);
		return true;
	}

    void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG,msg);
    }
	
}
