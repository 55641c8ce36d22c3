// Stand-in for the mobile framework's stream helper.
package com.alipay.mobile.quinox.utils;

import java.io.Closeable;

public class StreamUtil {
    public static void closeSafely(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
