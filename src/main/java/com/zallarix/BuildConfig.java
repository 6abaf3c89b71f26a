package com.zallarix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String SERVER_REMOTE_URL = "https://appserver.example";
  public static final String APPLICATION_ID = "com.zallarix";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.0.22";
}
