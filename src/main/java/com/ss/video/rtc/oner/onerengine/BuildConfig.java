package com.ss.video.rtc.oner.onerengine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.video.rtc.oner.onerengine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "330.102.019";
  // Fields from build type: release
  public static final String[] BOE_HOST_LIST = {"rtc-boe.internal.example"};
  public static final String[] HOST_INLINE = {"rtc.vendor.example", "rtc.cloud.example", "rtc-direct-sg.cloud.example", "rtc-direct-va.cloud.example"};
  public static final String[] PRODUCT_HOST_LIST = {"rtc.vendor.example", "rtc.cloud.example"};
  public static final String[] TEST_HOST_LIST = {"rtc-test.vendor.example"};
  public static final boolean RTC_ONER_ENABLE_AUTO_TEST = false;
  public static final boolean RTC_ONER_FOR_EDU = true;
  public static final boolean RTC_ONER_FOR_LIVE = false;
  public static final boolean RTC_ONER_INCLUDE_AGORA = true;
  public static final boolean RTC_ONER_INCLUDE_BYTEAUDIO = true;
  public static final boolean RTC_ONER_INCLUDE_BYTERTC = true;
  public static final boolean RTC_ONER_INCLUDE_EFFECT = false;
  public static final boolean RTC_ONER_INCLUDE_ZEGO = false;
  public static final String PRODUCT_DEFAULT_HOST = "rtcio.vendor.example";
  public static final boolean SHOW_REPORT_LOG = false;
  public static final String GIT_COMMIT_ID = "36df698d4325946a4dc595c32d39a226a032f746";
  public static final String GIT_BRANCH = "release_1.29_rc_fix";
}
