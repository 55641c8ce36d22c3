// Stand-in for the scan SDK's camera-service logger: writes to android.util.Log.
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
