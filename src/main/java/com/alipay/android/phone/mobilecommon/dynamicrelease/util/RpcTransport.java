/*
 * Runs an RPC request by passing it to the HttpManager held by its RpcConfig, and returns that
 * manager's future without waiting on it.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;

import java.util.concurrent.Future;

final class RpcTransport implements Transport {

	final RpcConfig config;

	RpcTransport(RpcConfig config) {
		this.config = config;
	}

	@Override
	public final Future<Response> execute(Request request) {
		Future<Response> future = null;
		future = config.httpManager.execute(request);
		return future;
	}

}
