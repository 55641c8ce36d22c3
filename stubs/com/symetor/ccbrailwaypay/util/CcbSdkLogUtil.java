// Stand-in for the CCB pay SDK's logger.
package com.symetor.ccbrailwaypay.util;

import android.util.Log;

public class CcbSdkLogUtil {
    private static final String TAG = "CcbSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String title, String msg) {
        Log.d(TAG, title + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String title, String msg) {
        Log.i(TAG, title + msg);
    }
}
