/*
 * Lets an H5 page store and later compare a device-and-account string built from the app package
 * name, the risk SDK's device id and the logged-in user name. A save request writes the
 * concatenated string encrypted under the key checkZoloz. A check request decrypts that stored
 * value and answers true only when it equals the freshly built string, so a change of device or
 * account makes a later check return false. Every reply is a JSON object with a boolean result.
 */
package com.SolteZo.common.plugins;

import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.storage.StorageUtil;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.misarel.everisk.core.RiskStubAPI;

public class CheckZolozPlugin extends H5SimplePlugin {

	private static final String TAG = "CheckZoloz";
	H5BridgeContext h5BridgeContext;
	H5Event h5Event;

	public CheckZolozPlugin() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	@Override
	public void onInitialize(H5CoreNode node) {}

	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction("checkZoloz");
	}

	public static H5PluginConfig config() {
		H5PluginConfig config = new H5PluginConfig();
		config.bundleName = "com-mobile-ticket-common";
		config.className = CheckZolozPlugin.class.getName();
		log("CheckZoloz.class.getName():"+ CheckZolozPlugin.class.getName());
		config.scope = "page";
		config.setEvents("checkZoloz");
		return config;
	}

	@Override
	public void onRelease() {}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		h5BridgeContext = bridgeContext;
		h5Event = event;
		return false;
	}

	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		h5BridgeContext = bridgeContext;
		h5Event = event;
		if(event.getAction().equals("checkZoloz")){
			JSONObject jsonObject = new JSONObject();
			//Packkage+设备码+当前登录帐户
			String packkage = event.getActivity().getPackageName();
			String deviceUdid = RiskStubAPI.getEveriskUdid();
			String user_name = StorageUtil.getUserInfo(event.getActivity()).user_name;
			// The parts are joined with no separator: package a.b, device id D1 and user u1 give
			// a.bD1u1.
			String checkZolozStr = packkage + deviceUdid + user_name;
			String type = event.getParam().getString("type");
			// Without a device id or a user name, nothing is saved or compared and the page gets
			// false.
			if(TextUtils.isEmpty(deviceUdid)||TextUtils.isEmpty(user_name)){
				jsonObject.put("result",false);
				bridgeContext.sendBridgeResult(jsonObject);
			}else{
				if("save".equals(type)){ 
					StorageUtil.encryptSave(event.getActivity(),"checkZoloz",checkZolozStr);
					jsonObject.put("result",true);
					bridgeContext.sendBridgeResult(jsonObject);
				} else if ("check".equals(type)){
					String saveCheckZolozStr = StorageUtil.getDecryptValue(event.getActivity(), "checkZoloz");
					// A missing stored value cannot match, because the built string contains a
					// non-empty user name.
					if(checkZolozStr.equals(saveCheckZolozStr)){
						jsonObject.put("result",true);
					} else {
						jsonObject.put("result",false);
					}
					bridgeContext.sendBridgeResult(jsonObject); //检测
				}
			}
		}
		return true;
	}

	static void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
