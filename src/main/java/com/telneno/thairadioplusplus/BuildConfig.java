package com.telneno.thairadioplusplus;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telneno.thairadioplusplus";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.3.4";
  public static final int VERSION_CODE = 44;
}
