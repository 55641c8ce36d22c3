package com.alipay.android.phone.mobilecommon.cloudfix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.alipay.android.phone.mobilecommon.cloudfix";
    public final static String BUILD_TYPE = "release";
    public final static String BUNDLE_NAME = "android-phone-mobilecommon-cloudfix";
    public final static String BUNDLE_VERSION = "2.4.3.171129174442";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 4;
    public final static String VERSION_NAME = "2.3.0";
}
