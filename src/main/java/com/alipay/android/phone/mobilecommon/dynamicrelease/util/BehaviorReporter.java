/*
 * Turns resource-center events for one business type into behavior log records. Each public report
 * method either drops a success status, when the remote config switch is off, or emits a pair of
 * records through sendBehavior: a fixed START status followed by the given status. sendBehavior
 * also mirrors each record to the trace log. The switch is looked up by reflection on every
 * report, and the only state kept is the business type fixed at construction.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;

import java.lang.reflect.Method;

/**
 * 上报行为log
 */
public final class BehaviorReporter {

    /**
     * Sent as param1 of every record this reporter emits.
     */
    String bizType;

    public BehaviorReporter(String bType) {
        this.bizType = bType;
    }

    /**
     * 从磁盘获取资源，上报状态log
     */
    public final void reportDiskGetStatus(ResManager.ResParams resParam, String status) {
        // Only the exact success status is subject to the switch; failures and other statuses are
        // always reported, each preceded by its start record.
        if ("RES_GET_FROM_DISK_SUCCESS".equals(status) && !isSuccessReportEnabled()) {
            LoggerFactory.getTraceLogger().debug("ResManager", "no needReportSuccess " + status);
        } else {
            sendParamBehavior(resParam, "RES_GET_FROM_DISK_START", null);
            sendParamBehavior(resParam, status, null);
        }
    }

    /**
     * 从网络获取资源，上报状态log
     */
    public final void reportNetGetStatus(ResManager.ResParams resParam, String status) {
        if ("RES_GET_FROM_NET_SUCCESS".equals(status) && !isSuccessReportEnabled()) {
            LoggerFactory.getTraceLogger().debug("ResManager", "no needReportSuccess " + status);
        } else {
            sendParamBehavior(resParam, "RES_GET_FROM_NET_START", null);
            sendParamBehavior(resParam, status, null);
        }
    }

    /**
     * 将资源写磁盘，上报状态log
     */
    public final void reportDiskPutStatus(ResManager.ResParams resParam, String status, Throwable ex) {
        if ("RES_PUT_TO_DISK_SUCCESS".equals(status) && !isSuccessReportEnabled()) {
            LoggerFactory.getTraceLogger().debug("ResManager", "no needReportSuccess " + status);
        } else {
            sendParamBehavior(resParam, "RES_PUT_TO_DISK_START", null);
            // The throwable is attached only to the status record, not to the start record before
            // it.
            sendParamBehavior(resParam, status, ex);
        }
    }

    /**
     * 获取rpc，上报状态log
     */
    public final void reportRpcStatus(String resId, String resVersion, String status) {
        // The RPC variant takes the id and version directly instead of from a ResParams, but
        // follows the same success gating and start-then-status pairing.
        if ("RES_RPC_SUCCESS".equals(status) && !isSuccessReportEnabled()) {
            LoggerFactory.getTraceLogger().debug("ResManager", "no needReportSuccess " + status);
        } else {
            sendRpcBehavior(resId, resVersion, "RES_RPC_START");
            sendRpcBehavior(resId, resVersion, status);
        }
    }

    private void sendParamBehavior(ResManager.ResParams resParam, String status, Throwable ex) {
        sendBehavior(bizType, resParam.id, resParam.version, status, ex);
    }

    private void sendRpcBehavior(String resId, String resVersion, String status) {
        sendBehavior(bizType, resId, resVersion, status, null);
    }

    /**
     * Every record carries the same fixed use-case, seed and behavior ids, with the business type
     * and status in param1 and param2 and the details in ext params.
     */
    private static void sendBehavior(String bizType, String resId, String resVersion, String status, Throwable ex) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("RC_RESCENTRE");
        behavor.setSeedID("RC_RESCENTRE");
        behavor.setBehaviourPro("RC_RESCENTRE");
        behavor.setParam1(bizType);
        behavor.setParam2(status);
        // A null or empty id or version is left out of the ext params rather than sent blank.
        if (!TextUtils.isEmpty(resId)) {
            behavor.addExtParam("resId", resId);
        }
        if (!TextUtils.isEmpty(resVersion)) {
            behavor.addExtParam("resVersion", resVersion);
        }
        behavor.addExtParam("resState", "1");
        if (ex != null) {
            // If the stack-trace string comes back empty, the throwable's toString is used, so the
            // exception param is not left blank.
            String info = Log.getStackTraceString(ex);
            if (TextUtils.isEmpty(info)) {
                info = String.valueOf(ex);
            }
            behavor.addExtParam("exception", info);
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
        // The same record is mirrored to the trace log at warn level, with its ext params
        // flattened to one string.
        LoggerFactory.getTraceLogger().warn("ResManager",
                "RC_RESCENTRE bizType=" + bizType + ", status=" + status + ", extParams=" + StringUtil.map2String(behavor.getExtParams()));
    }

    /**
     * Reaches the framework's config service by reflection through the launcher agent's
     * micro-application context and reads the NEED_REPORT_RES_MANAGER_SUCCESS value.
     */
    private static boolean isSuccessReportEnabled() {
        boolean needLogSuccess = false;
        try {
            Object launcherApplicationAgent = ReflectUtil.invokeMethod("com.alipay.mobile.framework.LauncherApplicationAgent",
                    "getInstance");
            Object microContext = ReflectUtil.invokeMethod(launcherApplicationAgent, "getMicroApplicationContext");

            String configServiceClassName = "com.alipay.mobile.base.config.ConfigService";

            Object configService = ReflectUtil.invokeMethod(microContext, "findServiceByInterface",
                    new Class[]{String.class}, new String[]{configServiceClassName});
            if (configService == null) {
                LoggerFactory.getTraceLogger().debug("ResManager", "syncDynamicReleaseConfig configService = null");
                return needLogSuccess;
            }

            Method getConfigMethod = configService.getClass().getMethod("getConfig", new Class[]{String.class});
            getConfigMethod.setAccessible(true);
            // Boolean.valueOf is true only for the text "true", ignoring case; null or any other
            // value gives false.
            needLogSuccess = Boolean.valueOf((String) getConfigMethod.invoke(configService, "NEED_REPORT_RES_MANAGER_SUCCESS"));
        } catch (Throwable e) {
            // Any reflection failure, such as a missing class or method, is logged and leaves the
            // switch off.
            LoggerFactory.getTraceLogger().error("ResManager", Log.getStackTraceString(e));
        }
        return needLogSuccess;
    }
}
