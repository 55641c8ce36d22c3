/*
 * Declares the upgrade-check contract as an abstract external service. A caller registers an
 * MPaaSCheckCallBack, may set the 202 prompt interval, then calls checkNewVersion with a live
 * Activity. The outcome comes back through the callback together with a ClientUpgradeRes. That
 * result can then be passed to update, apkFilePath or installApk to download or install the
 * package. The nested callback interface lists the outcomes a check can report: starting, busy,
 * invalid data, no update, already downloaded, dialog shown, prompt suppressed by the interval, or
 * an exception.
 */
package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * Extends ExternalService, so it takes part in that service lifecycle; the implementation
 * overrides its onCreate and onDestroy hooks.
 */
public abstract class MPaaSCheckVersionService extends ExternalService {

    public MPaaSCheckVersionService() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 检测升级
     * @param activity 当前可交互的Activity，本方法内部会检测此Activity状态，如果不可用将取消本此升级
     * */
    public abstract void checkNewVersion(Activity activity);

    /**
     * 获取apk覆盖安装路径
     * @param clientUpgradeRes 检测升级结果
     * @return 返回 apk覆盖安装路径
     * */
    public abstract String apkFilePath(ClientUpgradeRes clientUpgradeRes);

    /**
     * 执行升级
     * @param clientUpgradeRes 检测升级结果
     * */
    public abstract void update(ClientUpgradeRes clientUpgradeRes);

    /**
     * 安装apk，可传入文件路径或检测升级结果
     * */
    public abstract void installApk(String filePath);
    /**
     * The second overload derives the apk path from the check result instead of taking it from the
     * caller; the implementation uses the same lookup as apkFilePath.
     */
    public abstract void installApk(ClientUpgradeRes clientUpgradeRes);

    /**
     * 设置回调
     * */
    public abstract void setMPaaSCheckCallBack(MPaaSCheckCallBack mPaaSCheckCallBack);

    
    /**
     * 设置返回结果为202时的提示间隔时间，
     * 设置为-1 表示使用配置下发的值，未配置时默认3天提示一次
     * @param time 设置提示间隔的时间
     */
    public abstract void setIntervalTime(long time);

    /**
     * 设置接口以获取检测升级的状态查询
     */
    public interface MPaaSCheckCallBack {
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
}
