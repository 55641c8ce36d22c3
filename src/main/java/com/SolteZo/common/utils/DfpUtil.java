/*
 * Requests a device fingerprint on a private single-thread executor. start stores the callback and
 * queues this object. Its run then calls FRMS.getFingerPrint, passing 3000 and an inline
 * DFPCallback. Each instance creates its own executor, so the runs queued by one instance execute
 * one at a time, in the order they were submitted.
 */
package com.SolteZo.common.utils;

import android.util.Log;

import cn.com.dorrario.dfp.android.FRMS;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DfpUtil implements Runnable{
	public interface Callback{
		Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

		void onException(String s);

		void onFingerPrint(String s);
	}

	{
		// The instance initializer runs before the constructor body, so the executor already
		// exists before start can be called.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
	}

	ExecutorService singleThreadExecutor;
	Callback callback;

	private static final String TAG = "DfpUtil";

	public DfpUtil() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void run() {
		FRMS.instance().getFingerPrint(3000, new DFPCallback(){
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onSuccess(String dfp) {
			}

			@Override
			public void onFailed(String error) {
			}

		}, false);

	}

	/**
	 * Each call replaces the stored callback and queues one more run, so repeated calls lead to
	 * repeated fingerprint requests.
	 */
	public void start(Callback callback){
		this.callback = callback;
		singleThreadExecutor.execute(this);
	}

	private void log(String msg){
		LoggerFactory.getTraceLogger().info(TAG, msg);
	}
}
