/*
 * Declares, as an abstract ExternalService, location operations built on AMapLocationClientOption
 * and AMapLocationListener: reading the active or default option, setting an option, registering
 * and removing listeners, and requesting, starting and stopping location; all behavior belongs to
 * subclasses.
 */
package com.SolteZo.common.services;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位服务
 */
public abstract class LocationService extends ExternalService {
	public LocationService() {
		// Boolean.FALSE unboxes to false, so this log call does not run when an instance is built;
		// the block only references ClassVerifier.
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/** 获取当前有效的 option */
	public abstract AMapLocationClientOption getOption();
	/** 默认定位配置 */
	public abstract AMapLocationClientOption getDefaultLocationClientOption();
	/** 配置定位 */
	public abstract boolean setLocationOption(AMapLocationClientOption option);
	/** 开始定位 */
	public abstract void requestLocation();
	/**
	 * 注册位置监听
	 */
	public abstract boolean registerListener(
			AMapLocationListener locationListener);
	/**
	 * 移除位置监听
	 */
	public abstract void unregisterListener(
			AMapLocationListener locationListener);
	/** 重新定位 */
	public abstract void start();
	/** 停止定位 */
	public abstract void stop();
}
