/*
 * Builds behavior events and sends them to the platform behavior logger; the constants name
 * business types, seed IDs and use-case IDs. The full event overload fills a Behavor from its
 * arguments and the extra map. The short overload passes level -1 and null params. getConfigEvent
 * builds its extra map with getMap and chooses success or failure by whether the value is empty.
 * Failures while building or sending are logged to the trace logger instead of being thrown.
 */
package com.SolteZo.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TicketLogger {

    public static final String TAG = "TicketLogger";

    public static final String BUSINESS_12306 = "12306business";
    public static final String MPAAS_12306 = "12306mpaas";


    public static final String USECASEID_ShowAlert = "showAlert";
    public static final String USECASEID_ClickAlert = "clickAlert";
    public static final String USECASEID_RpcResult = "rpcResult";
    public static final String USECASEID_OnLimit = "onLimit";
    public static final String USECASEID_ExceptionHandle = "ExceptionHandle";
    public static final String USECASEID_ShouldNotTipException = "ShouldNotTipException";

    public static final String USECASEID_AuthLogin = "authLogin";
    public static final String USECASEID_UpdateTk = "updateTk";

    public static final String USECASEID_UpgradeOnException = "onException";
    public static final String USECASEID_Exception = "Exception";
    public static final String SEEDID_CheckUpdate = "CheckUpdate";
    public static final String SEEDID_RpcInterrupter = "RpcInterrupter";
    public static final String SEEDID_ConfigService = "ConfigService";
    public static final String USECASEID_CONFIG_SUCCESS = "getValueSuccess";
    public static final String USECASEID_CONFIG_FAIL = "getValueFailed";

    public TicketLogger() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static void event(int level, String bizType, String seedID, String userCaseID, String param1, String param2, String param3, Map<String, String> extParam) {
        try {
            Behavor behavor = new Behavor();
            // A negative level leaves the Behavor's default level in place, and the short overload
            // relies on this by passing -1.
            if (level >= 0) {
                behavor.setLoggerLevel(level);
            }
            behavor.setBehaviourPro(bizType); // 业务类型
            behavor.setSeedID(seedID); // 页面或控件名称
            behavor.setUserCaseID(userCaseID); // 事件名称

            behavor.setParam1(param1); // 自定义参数1

            behavor.setParam2(param2); // 自定义参数2

            behavor.setParam3(param3); // 自定义参数3
            // A null map adds no extra params. Null entries are skipped, and other entries are
            // passed on whatever their key or value.
            if (extParam != null) {
                Set<Map.Entry<String, String>> sets = extParam.entrySet();
                for (Map.Entry<String, String> entry : sets) {
                    if (entry != null) {
                        behavor.addExtParam(entry.getKey(), entry.getValue());
                    }
                }
            }
            // "event" is the action name sent with every event.
            LoggerFactory.getBehavorLogger().event("event", behavor);

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    public static void event(String bizType, String seedID, String userCaseID, Map<String, String> extParam) {
        event(-1, bizType, seedID, userCaseID, null, null, null, extParam);
    }

    /**
     * The arguments alternate key and value: getMap("key","a","value","b") gives {key=a, value=b}.
     * A trailing key with no value is dropped, and a repeated key keeps its last value. A null
     * array returns null, and no arguments give an empty map.
     */
    public static HashMap<String, String> getMap(String ... mapKeyValue) {
        HashMap<String, String> map = null;
        try {
            if (mapKeyValue == null) {
                return null;
            }
            map = new HashMap<String, String>();
            String key = "";
            String value;
            for (int i = 0; i < mapKeyValue.length; i++) {
                if (i % 2 == 0) {
                    key = mapKeyValue[i];
                } else {
                    value = mapKeyValue[i];
                    map.put(key, value);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            map = null;
        }
        return map;
    }

    /**
     * A null or empty value logs getValueFailed, otherwise getValueSuccess. Both the key and the
     * value are sent as extra params, even when the value is null.
     */
    public static void getConfigEvent(String key, String value) {
        try {
            event(MPAAS_12306, SEEDID_ConfigService
                    , TextUtils.isEmpty(value) ? USECASEID_CONFIG_FAIL : USECASEID_CONFIG_SUCCESS
                    , getMap("key", key, "value", value)
            );
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }

    }


}
