package com.sd.mma.fighting.star.boxing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sd.mma.fighting.star.boxing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unity4";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.0";
}
