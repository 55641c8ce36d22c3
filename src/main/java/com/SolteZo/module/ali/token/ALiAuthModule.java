/*
 * Keeps one security token per business code in the Alibaba wireless security component, behind a
 * lazily created singleton. initWirelessGuard must run first to store the context and ids. Each
 * token call then builds its key in checkAndPackingAuthKey and passes through initGuardToken,
 * which fetches the component and initialises it again whenever the key changes or an attempt
 * failed. All instance methods are synchronized, so these shared-state steps never interleave.
 */
package com.SolteZo.module.ali.token;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.storage.StorageUtil;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPSafeTokenComponent;
import com.misarel.everisk.core.RiskStubAPI;

/**
 * @description 阿里无线安全组件的管理模块
 *
 * 单例
 */

public class ALiAuthModule {
    /**
     * 安全token标志位
     */
    private final int TOKEN_FLAG = 2;
    /**
     * 单例
     */
    private static volatile ALiAuthModule ourInstance = null;
    /**
     * 阿里的无线安全组件modle
     */
    private IAVMPSafeTokenComponent aliTokenComponent = null;
    /**
     * 授权检查是否通过
     */
    private boolean aliWifiGuardPassAuth = false;
    private static final String authFile = "1000_token";
    /**
     * Set only by initWirelessGuard; while null, initGuardToken hits a NullPointerException,
     * catches it and reports failure.
     */
    private Context mCtx = null;

    /**
     * 鉴权相关
     */
    private String uId = "";// 用户id
    private String deviceId = ""; // 设备号

    /**
     * Last key built by checkAndPackingAuthKey; null until a method taking a bizCode runs, and
     * removeToken reuses it.
     */
    private String authKey = null; // 鉴权标志

    /**
     * 保存成功
     */
    private static final int SAVE_SUCCESS = 1;
    /**
     * 保存失败
     */
    private static final int SAVE_FAULT = 0;

    /**
     * 获取单例对象
     */
    public static ALiAuthModule getInstance() {
        if (ourInstance == null) {
            synchronized (ALiAuthModule.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance; volatile makes the finished object visible.
                if (ourInstance == null) {
                    ourInstance = new ALiAuthModule();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 销毁单例
     */
    public static void destroyInstance() {
        // Only drops the reference; the next getInstance builds a fresh object whose ids, key and
        // component start empty.
        if (ourInstance != null) {
            synchronized (ALiAuthModule.class) {
                if (ourInstance != null) {
                    ourInstance = null;
                }
            }
        }
    }

    private ALiAuthModule() {
    }


    /**
     * 初始化阿里无线安全组件
     */
    public synchronized void initWirelessGuard(Activity ctx) {
        // Fields are filled only while either id is empty, so once non-empty ids are stored, later
        // calls keep the old context and ids.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(deviceId)) {
            mCtx = ctx;
            uId = StorageUtil.getUserInfo(ctx).user_id;
            deviceId = RiskStubAPI.getEveriskUdid();
        }
    }

    /**
     * 保存token至本地
     */
    public synchronized int saveWirelessToken(String bizCode, String fingerPrint) {
        // Any stale token under the key is removed first, with its failure ignored, then the
        // fingerprint is saved. The result is SAVE_SUCCESS only if saveToken throws nothing, and
        // SAVE_FAULT otherwise, including when initialisation fails.
        int result = SAVE_FAULT;
        checkAndPackingAuthKey(bizCode);

        if (initGuardToken()) {
            try {
                aliTokenComponent.removeToken(authKey);
            } catch (SecException e) {
            }
            try {
                aliTokenComponent.saveToken(authKey, fingerPrint, null, TOKEN_FLAG);
                result = SAVE_SUCCESS;
            } catch (SecException e) {
                Log.d("wireless token", "save or check" + e.getErrorCode());
            }
        }

        return result;
    }

    /**
     * 本地是否存在token
     */
    public synchronized boolean isTokenExisted(String bizCode) {
        boolean isExit = false;
        checkAndPackingAuthKey(bizCode);

        if (initGuardToken()) {
            try {
                isExit = aliTokenComponent.isTokenExisted(authKey);
            } catch (SecException e) {
                Log.d("wireless token", "token is exist" + e.getErrorCode());
            }
        }

        return isExit;
    }

    /**
     * 生成加密内容
     */
    public synchronized byte[] generateEncodeContent(String bizCode, byte[] needEncodeByte) {
        byte[] eContent = null;

        checkAndPackingAuthKey(bizCode);

        if (initGuardToken()) {
            try {
                // The nested call re-enters the same lock and rebuilds the identical key, so the
                // pass flag is kept; with no stored token the result stays null.
                if (isTokenExisted(bizCode)) {
                    eContent = aliTokenComponent.signWithToken(authKey, needEncodeByte, TOKEN_FLAG);
                }
            } catch (SecException e) {
                Log.d("wireless token", "sign or check" + e.getErrorCode());
            }
        }

        return eContent;
    }


    /**
     * Takes no bizCode, so it acts on the key from the most recent call that had one.
     */
    public synchronized boolean removeToken() {
        boolean result = false;
        if (initGuardToken()) {
            try {
                result = aliTokenComponent.removeToken(authKey);
            } catch (SecException e) {
            }
        }
        return result;
    }

    /**
     * 检查并打包应该有的鉴权
     */
    private synchronized void checkAndPackingAuthKey(String bizCode) {
        // Example: u1, d9 and pay give u1&d9&pay. A different key clears the pass flag, forcing
        // initGuardToken to initialise again.
        String newAuthKey = uId + "&" + deviceId + "&" + bizCode;
        if (!newAuthKey.equals(authKey)) {
            aliWifiGuardPassAuth = false;
            authKey = newAuthKey;
        }
    }

    /**
     * 初始化Token 安全API
     *
     * @return true 初始化成功 false 表示初始化失败
     */
    private synchronized boolean initGuardToken() {
        // 避免多次初始化SecurityGuardManager
        if (aliTokenComponent == null || !aliWifiGuardPassAuth) {
            // The component is fetched once and kept, while initAVMPSafeToken is retried on each
            // call until it returns true. A SecException or NullPointerException, such as from a
            // missing context, leaves the flag false.
            try {
                if (aliTokenComponent == null) {
                    aliTokenComponent = SecurityGuardManager.getInstance(mCtx.getApplicationContext()).getInterface(IAVMPSafeTokenComponent.class);
                }
                aliWifiGuardPassAuth = aliTokenComponent.initAVMPSafeToken(authFile);
            } catch (SecException e) {
                aliWifiGuardPassAuth = false;
            } catch (NullPointerException e) {
                aliWifiGuardPassAuth = false;
            }
        }
        return aliWifiGuardPassAuth;
    }
}
