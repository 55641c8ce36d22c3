// Stand-in for the mobile framework's logging utility: debuggable flag of the application.
package com.alipay.mobile.common.logging.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class LoggingUtil {
    public static boolean isDebuggable(Application app) {
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
