package com.hg.housekeeper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.hg.housekeeper";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.2.0";
  public static final String AES_KEY = "YOUR_AES_KEY";
  public static final String HOST_URL = "http://test.api-host.example/WebAPI/";
  public static final boolean LOG_DEBUG = true;
}
