/*
 * Receives the buyTicketSucceed call from an H5 page, parses its tickets array into PushInfoBean
 * objects and stores them through OrmDbHelper. The page gets back a result object whose Chinese
 * status text reports one of three outcomes: empty input, saved, or failed. config() and onPrepare
 * both name this single action, so handleEvent only needs that one branch. The saved outcome and
 * the failure outcome are also recorded as success or error events through TicketLogger.
 */
package com.SolteZo.common.plugins;

import android.util.Log;

import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.storage.OrmDbHelper;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购票成功后，保存乘车人与车票信息到本地
 * **/
public class BuyTicketSuccessPlugin extends H5SimplePlugin {

	private static final String TAG = "BuyTicketSuccessPlugin";

	public BuyTicketSuccessPlugin() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	@Override
	public void onInitialize(H5CoreNode node) {}

	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction("buyTicketSucceed");
	}

	/**
	 * Registration descriptor for the plugin. Page scope ties an instance to a single H5 page, and
	 * the event name must match the one added in onPrepare.
	 */
	public static H5PluginConfig config() {
		H5PluginConfig config = new H5PluginConfig();
		config.bundleName = "com-mobile-ticket-common";
		config.className = BuyTicketSuccessPlugin.class.getName();
		config.scope = "page";
		config.setEvents("buyTicketSucceed");
		return config;
	}

	@Override
	public void onRelease() {}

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
		// Any other action falls through without sending a bridge result, yet true is still
		// returned.
		boolean rt = event.getAction().equals("buyTicketSucceed") ;
		try {
			if (rt) {
				JSONObject jsonObject = event.getParam();
				// The tickets field is a JSON array string. A missing field or an empty array ends
				// in the empty-info branch below, and nothing is written to the database.
				List<PushInfoBean> list = JSONObject.parseArray(jsonObject.getString("tickets"), PushInfoBean.class);
				JSONObject result = new JSONObject();
				if(list == null || list.size() == 0){
					result.put("result", "购票信息为空");
				}else{
					Iterator<PushInfoBean> pList = list.iterator();
					PushInfoBean temp = null;
					// initTimeMillis runs on every bean before the save, so the stored rows
					// include whatever it sets.
					while (pList.hasNext()) {
						temp = pList.next();
						temp.initTimeMillis();
					}
					log("购票信息保存："+list.toString());
					OrmDbHelper dbHelper = OrmDbHelper.getInstance(event.getActivity());
					// The whole list is saved in one call, with the activity as context. An
					// exception here is caught below and reported to the page as a save failure.
					dbHelper.save(PushInfoBean.class, list);
					log("jsonObject:"+jsonObject);
					result.put("result", "购票信息保存成功");
				}


				// If anything in the try throws, this is skipped; the catch below logs the error
				// event and sends a failure result to the page instead.
				bridgeContext.sendBridgeResult(result);

				Map<String, String> data = new HashMap<String, String>();
				data.put("data", "result");
				data.put("callBack", result.toJSONString());
				TicketLogger.event("12306business", "buyTicketSucceed", "success", data);
			}
		} catch (Exception e) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("data", "result");
			data.put("errMsg", e.toString());
			TicketLogger.event(1, "12306business", "buyTicketSucceed", "error", null, null, null, data);
			e.printStackTrace();
			JSONObject errResult = new JSONObject();
			errResult.put("result", "购票信息保存失败");
			bridgeContext.sendBridgeResult(errResult);
		}
		return true;
	}
	
    void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
