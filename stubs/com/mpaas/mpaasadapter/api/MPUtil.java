// Stand-in for the mobile framework's adapter utility: stack trace as text.
package com.mpaas.mpaasadapter.api;

import android.util.Log;

public class MPUtil {
    public static String getStackTrace(Throwable t) { return Log.getStackTraceString(t); }
}
