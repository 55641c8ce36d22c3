// Stand-in for the mobile framework's static trace logger: android.util.Log.
package com.alipay.mobile.quinox.utils;

import android.util.Log;

public class TraceLogger {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void w(String tag, Object msg) {
        if (msg instanceof Throwable) Log.w(tag, (Throwable) msg); else Log.w(tag, String.valueOf(msg));
    }
}
