// Stand-in for the mobile framework's logcat helper.
package com.alipay.mobile.common.utils;

import android.util.Log;

public class LogCatUtil {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
}
