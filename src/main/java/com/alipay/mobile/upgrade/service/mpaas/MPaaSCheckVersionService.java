package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * Abstract upgrade-check service. The implementation runs the check off the main thread and
 * reports each outcome through the callback set with setMPaaSCheckCallBack.
 */
public abstract class MPaaSCheckVersionService extends ExternalService {

    public MPaaSCheckVersionService() {
        // Boolean.FALSE unboxes to false, so this branch never runs. It only leaves a reference to
        // ClassVerifier.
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
     * Resolves the apk path from the result's upgradeVersion instead of taking a path.
     */
    public abstract void installApk(ClientUpgradeRes clientUpgradeRes);

    /**
     * 设置回调
     * */
    public abstract void setMPaaSCheckCallBack(MPaaSCheckVersionService$MPaaSCheckCallBack mPaaSCheckCallBack);

    
    /**
     * 设置返回结果为202时的提示间隔时间，
     * 设置为-1 表示使用配置下发的值，未配置时默认3天提示一次
     * @param time 设置提示间隔的时间
     */
    public abstract void setIntervalTime(long time);
}
