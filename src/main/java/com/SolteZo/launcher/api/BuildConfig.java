package com.SolteZo.launcher.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.SolteZo.launcher.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from default config.
  public static final String BUNDLE_VERSION = "1.0-SNAPSHOT";
  // Field from default config.
  public static final String BUNDLE_NAME = "com-mobile-ticket-launcher";
}
