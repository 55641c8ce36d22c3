/*
 * When the logging context has no device id, this builds DeviceInfo from the application context
 * and copies its client id and device id into the log context. Any failure is sent as a
 * "mpaas"/"deviceID"/"fail" behaviour event carrying the stack trace, followed by an immediate
 * flush and upload of the "mpaas" log. The original error is written to the trace logger in every
 * failure case.
 */
package com.mpaas.mpaasadapter;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mpaasadapter.api.BehavorUtil;
import com.mpaas.mpaasadapter.api.MPUtil;

import java.util.HashMap;

public class LaunchPipelineValve implements Runnable {

    private static String TAG = "LaunchPipelineValve";

    public LaunchPipelineValve() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void run() {
        // fill in device and client ids when the log context has none yet
        try {
            // TextUtils.isEmpty is true for null or "", so ids that are already set are left
            // untouched on later runs.
            if (TextUtils.isEmpty(LoggerFactory.getLogContext().getDeviceId())) {
                LoggerFactory.getTraceLogger().info("LaunchPipelineValve", "LoggerFactory.getLogContext().getDeviceId() == null");
                DeviceInfo deviceInfo = DeviceInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
                LoggerFactory.getLogContext().setClientId(deviceInfo.getClientId());
                LoggerFactory.getLogContext().setDeviceId(deviceInfo.getmDid());
            }
        } catch (Throwable throwable) {
            // A nested try means that a failure in reporting is logged on its own and does not
            // stop the original error from being logged below.
            try {
                HashMap<String, String> map = new HashMap();
                map.put("ex", MPUtil.getStackTrace(throwable));
                BehavorUtil.event("mpaas", "deviceID", "fail", map);
                //立刻上传日志
                LoggerFactory.getLogContext().flush("mpaas", false);
                LoggerFactory.getLogContext().uploadAfterSync("mpaas");
            } catch (Throwable throwable2) {
                LoggerFactory.getTraceLogger().error(TAG, throwable2);
            }
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
    }

}
