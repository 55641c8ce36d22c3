package com.mobile.ticket.scan;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public final class BuildConfig
{
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.mobile.ticket.scan";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";

    public static final String BUNDLE_VERSION = "1.0-SNAPSHOT";
    
    public static final String BUNDLE_NAME = "com-mobile-ticket-common";

    public BuildConfig()
    {
        if (Boolean.FALSE)
        {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
