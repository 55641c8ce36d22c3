// Stand-in for the dynamic-release core's behaviour log: each record goes to the Android log.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.util.Log;

import java.util.Map;

public class DynamicReleaseBehaveLogger {
    private static final String TAG = "DynamicReleaseBehave";

    public static void writeLog(String bizType, Object drVersion, Object resVersion, Object type, String status, Throwable t) {
        Log.i(TAG, bizType + "|" + drVersion + "|" + resVersion + "|" + type + "|" + status, t);
    }

    public static void writeLog(String bizType, String drVersion, String resVersion, int type, String status) {
        writeLog(bizType, drVersion, resVersion, type, status, null);
    }

    public static void writeDiffLog(String bizType, String drVersion, Object resVersion, Object type, String status, Throwable t) {
        Log.i(TAG, "diff|" + bizType + "|" + drVersion + "|" + resVersion + "|" + type + "|" + status, t);
    }

    public static void writeCoverageLog(Map<String, String> applied) {
        Log.i(TAG, "coverage|" + applied);
    }
}
