package com.velriro.leyousm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velriro.leyousm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Default";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "2.2";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
