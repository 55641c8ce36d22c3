package com.SolteZo.thirdparty;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

  public static final String APPLICATION_ID = "com.SolteZo.thirdparty";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final boolean DEBUG =
      Boolean.parseBoolean( "true");

  public static final String BUNDLE_NAME = "com-mobile-ticket-thirdparty";

  public static final String BUNDLE_VERSION = "1.0-SNAPSHOT";

  public BuildConfig() {

      if(Boolean.FALSE) {

            android.util.Log.v("hackbyte ", com.alipay.android.hackbyte.ClassVerifier.class.toString());

      }

  }
}
