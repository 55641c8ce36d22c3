// Stand-in for the H5 container's log helper: writes to android.util.Log.
package com.alipay.mobile.nebula.util;

import android.util.Log;

public class H5Log {
    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
