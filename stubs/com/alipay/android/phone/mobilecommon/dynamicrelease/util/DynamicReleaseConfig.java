// Stand-in for the dynamic-release core's storage settings (whether external storage can be used).
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.os.Environment;

public class DynamicReleaseConfig {
    public static boolean externalStorageAvailable =
            Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    public static boolean externalStorageWritable =
            Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
}
