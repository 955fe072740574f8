package com.alvabex.feature.cling;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alvabex.feature.cling";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String COMMIT_ID = "cb34637325789ab7c763cc5d7be08134b83b3a1e";
  public static final String PLUGIN_VERSION = "1.1.14-st";
}
