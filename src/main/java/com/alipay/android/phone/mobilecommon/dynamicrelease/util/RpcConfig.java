/*
 * Supplies RpcFactory with the gateway URL, app key, transport and compression setting for these
 * RPCs; the HttpManager created here is shared by every transport it hands out. Extra request
 * headers and response headers are left unhandled.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.util2.ManifestMetaDataReader;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

final class RpcConfig implements Config {

	final Context context;
	final String appKey;
	final HttpManager httpManager;

	RpcConfig(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
		this.httpManager = new HttpManager(this.context);
	}
	
	@Override
	public final String getUrl() {
	    // A URL from manifest meta-data wins; only a null result falls back to the gateway URL
	    // from ReadSettingServerUrl, so an empty string is used as it is.
	    String mpaas_url = ManifestMetaDataReader.getMpaasApiKey(context);
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "mpaas_url = " + mpaas_url);
        if (mpaas_url == null) {
            ReadSettingServerUrl readSettingServerUrl = ReadSettingServerUrl.getInstance();
            mpaas_url = readSettingServerUrl.getGWFURL(context);
        }
        return mpaas_url;
	}

	@Override
	public final Transport getTransport() {
		// Each call builds a new RpcTransport, but all of them run requests on this config's
		// single HttpManager.
		Transport transport = new RpcTransport(this);
		return transport;
	}

	@Override
	public final void addExtHeaders(HttpUrlRequest request) {

	}

	@Override
	public final void giveResponseHeader(String operationType, HttpUrlHeader header) {

	}

	@Override
	public final boolean isCompress() {
		return true;
	}

	@Override
	public final String getAppKey() {
		return this.appKey;
	}

}
