package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 设置接口以获取检测升级的状态查询
 */
public interface MPaaSCheckVersionService$MPaaSCheckCallBack {
    /**
     * Boolean.TRUE makes this always String.class. The other arm only keeps a reference to
     * ClassVerifier.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	/** 开启更新, ui可以等待*/
    void startCheck();
    
    /**已经有实例在更新，需要进行忙等待提示*/
    void isUpdating();
    
    /**服务端返回数据异常*/
    void dealDataInValid(Activity activity, ClientUpgradeRes response);
    
    /**没有升级更新*/
    void dealHasNoNewVersion(Activity activity, ClientUpgradeRes response);
    
    /**已经下载，直接提示安装*/
    void alreadyDownloaded(Activity activity, ClientUpgradeRes response);
    
    /**最终提示升级*/
    void showUpgradeDialog(Activity activity, ClientUpgradeRes response);
    
    /**发生异常*/
    void onException(Throwable e);
    
    /**间隔时间内，本次不提示升级*/
    void onLimit(Activity activity, ClientUpgradeRes response, String message);
}
