package com.SolteZo.common;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
  public final static String APPLICATION_ID = "com.SolteZo.common";
  public final static String BUILD_TYPE = "debug";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 1;
  public final static String VERSION_NAME = "1.0";
  public final static String BUNDLE_VERSION = "1.0-SNAPSHOT";
  public final static String BUNDLE_NAME = "com-mobile-ticket-common";

  public BuildConfig() {
    // Never runs; keeps a reference to ClassVerifier in the class
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }
}
