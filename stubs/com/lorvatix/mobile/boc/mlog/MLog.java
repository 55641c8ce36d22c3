// Stand-in for the secure-input SDK's error log (to android.util.Log).
package com.lorvatix.mobile.boc.mlog;

import android.util.Log;

public class MLog {
    private static String file;

    public static void init(String path, int maxSize) {
        file = path;
    }

    public static void traceError(String msg) {
        Log.e("MLog", msg + (file == null ? "" : " [" + file + "]"));
    }
}
