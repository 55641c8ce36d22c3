/*
 * Supplies fixed H5 container settings: every domain and location check answers false, and
 * getConfig returns built-in JSON for three known keys. initUc separately starts the UC web core
 * on a background thread when the container flag says it is not yet ready.
 */
package com.SolteZo.h5;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class UCH5ConfigProvider implements H5ConfigProvider {

	@Override
	public boolean permitLocation(String url) {
		return false;
	}

	@Override
	public boolean isAliDomains(String host) {
		return false;
	}

	@Override
	public boolean isPartnerDomains(String host) {
		return false;
	}

	@Override
	public boolean isAlipayDomains(String host) {
		return false;
	}

	@Override
	public boolean isSeriousAliDomains(String host) {
		return false;
	}

	@Override
	public boolean isRpcDomains(String host) {
		return false;
	}

	@Override
	public String getConfig(String key) {
		// Keys are matched exactly; any other key, including null, returns null.
		if (TextUtils.equals(key, "h5_webViewConfig")) {
			String config = "{\"h5_enableExternalWebView\":\"YES\",\"h5_externalWebViewUsageRule\":{},\"h5_externalWebViewSdkVersion\":{\"min\":11,\"max\":25}}";
			return config;
		} else if(TextUtils.equals(key, "h5_forceUc")){
			String config =  "{\"globalFlag\":true}";
			return config;
		} else if(TextUtils.equals(key, "h5_dsRules")){
			String config = "[{\"https://mobile.12306.cn/otsmobile/app/mdsweb/9101430221728-product-nebulacommon/trace/1.1.10/ap.js\":[{\"appId\":\".*\"}]}]";
			return config;
		}
		return null;
	}

	public static void initUc(){
		if(!H5Flag.ucReady){
			Thread hbsTH = new Thread(new Runnable() {
				public void run() {
					Log.e("suj","uc.........");
					UcService ucService = ((UcService)H5Utils.findServiceByInterface(UcService.class.getName()));
					// The service lookup can yield null, in which case nothing is initialised.
					if(ucService!=null){
						ucService.init(true);
					}
				}
			});
			// NORM_PRIORITY + 5 is 5 + 5 = 10, the maximum Java thread priority.
			hbsTH.setPriority(Thread.NORM_PRIORITY + 5);
			hbsTH.start();
		}
	}
}
