/*
 * Holds process-wide configuration for the Flutter container as static state: a string map of host
 * app info, feature flags, the base API URL and a debuggable flag tied to log output. Host info is
 * filled through addCommonAppInfo and ensureDeviceInfo and read back through getters that parse
 * numbers and default to 0 when a key is absent. Class initialization probes for a Flutter class,
 * turns logging off by setting the debug flag to false, and puts a stack-trace-printing handler in
 * front of any existing RxJava error handler. Every member is static, so all callers share one
 * copy of this state.
 */
package com.bytedance.flutter.vessel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.bridge.api.device.DeviceUtils;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;

public class VesselEnvironment {

    public static final String KEY_SDK_VERSION = "sdkVersion";
    public static final String KEY_FLUTTER_VERSION = "flutterVersion";
    public static final String KEY_SCREEN_DPR = "devicePixelRatio";
    public static final String KEY_SCREEN_WIDTH = "screenWidth";
    public static final String KEY_SCREEN_HEIGHT = "screenHeight";
    public static final String KEY_FLUTTER_PLUGIN_NAME = "flutterPluginName";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_INSTALL_ID = "installId";
    public static final String KEY_PLUGIN_VERSION_CODE = "pluginVersionCode";
    public static final String KEY_UPDATE_VERSION_CODE = "updateVersionCode";
    public static final String KEY_HOST_ABI_BIT = "hostAbiBit";
    public static final String KEY_DEBUG_MODE = "debugMode";
    public static final String KEY_IS_BOE = "isBoe";
    public static final String KEY_SESSION_KEY = "sessionKey";
    public static boolean enableDelayPreCreateEngine = false;
    public static boolean enableMultiChannel = false;
    public static boolean preTransViewSizeOnFragment = false;
    public static boolean preTransViewSizeOnActivity = false;
    public static boolean enableDynamicartHomepage = true;
    public static boolean disableAccessibility = false;
    public static boolean enableMockTest = false;
    public static boolean enableShellInitOpt = false;
    public static boolean IS_OVERSEA = false;
    private static String sBaseApiUrl = "https://wrong.url.com";
    private static boolean isApkDebug = true;
    /**
     * Shared mutable map that getCommonAppInfo returns as is, so callers see and can change this
     * same instance; a later addCommonAppInfo call overwrites earlier values for equal keys.
     */
    private static Map<String, String> appInfo = new HashMap<String, String>();
    private static Map<String, String> dillRoutePluginMap = new HashMap<>();

    public static boolean isOneOneTwoVersion = false;

    static {
        try {
            // isOneOneTwoVersion becomes true only when this class can be loaded; a
            // ClassNotFoundException leaves it false.
            Class.forName("io.flutter.view.IFlutterView");
            isOneOneTwoVersion = true;
        }catch(ClassNotFoundException e) {

        }
        // Starts with isApkDebug false and logging off, so isApkDebuggable returns false until
        // setApkDebuggable(true) is called.
        setApkDebuggable(false);

        // RxJavaPlugins.setErrorHandler throws IllegalStateException once the plugins are locked
        // down, hence the check; the handler present at class initialization is captured and still
        // called after the stack trace is printed.
        if (!RxJavaPlugins.isLockdown()) {
            final Consumer originalHandler = RxJavaPlugins.getErrorHandler();
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (originalHandler != null) {
                        originalHandler.accept(throwable);
                    }
                }
            });
        }
    }

    public static final String FLUTTER_VERSION = "1.12.13";
    public static final String VESSEL_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return "3.0.0.7";
    }

    public static String getBaseApiUrl() {
        return sBaseApiUrl;
    }

    public static Map<String, String> getCommonAppInfo() {
        return appInfo;
    }

    public static String getAppId() {
        return appInfo.get(KEY_APP_ID);
    }

    public static int getHostAbiBit() {
        // A missing key yields 0, while a stored value that is not a decimal integer makes
        // Integer.parseInt throw NumberFormatException.
        return (appInfo != null && appInfo.containsKey(KEY_HOST_ABI_BIT)) ?
                Integer.parseInt(appInfo.get(KEY_HOST_ABI_BIT)) : 0;
    }

    public static int getPluginVersionCode() {
        // Same parsing rule as getHostAbiBit; checkPluginVersion in VesselManager compares this
        // value against the one saved in preferences.
        return (appInfo != null && appInfo.containsKey(KEY_PLUGIN_VERSION_CODE)) ?
                Integer.parseInt(appInfo.get(KEY_PLUGIN_VERSION_CODE)) : 0;
    }

    public static int getUpdateVersionCode() {
        return (appInfo != null && appInfo.containsKey(KEY_UPDATE_VERSION_CODE)) ?
                Integer.parseInt(appInfo.get(KEY_UPDATE_VERSION_CODE)) : 0;
    }

    public static boolean isTestChannel() {
        // True only when the channel value equals "local_test" exactly; a missing key or null
        // value gives false.
        return (appInfo != null && appInfo.containsKey(KEY_CHANNEL))
                && (TextUtils.equals("local_test", appInfo.get(KEY_CHANNEL)));
    }

    public static boolean isApkDebuggable() {
        final Context context = VesselManager.getInstance().getContext();
        if (context == null) {
            return false;
        }

        // Once the flag is false it stays false and ApplicationInfo is not read; a true flag is
        // re-read from FLAG_DEBUGGABLE on each call.
        if (!isApkDebug) {
            return false;
        }
        try {
            isApkDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            return isApkDebug;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void openLog(boolean open) {
        VesselLog.openLog(open);
    }

    public static void setBaseApiUrl(String baseApiUrl) {
        sBaseApiUrl = baseApiUrl;
    }

    public static void setApkDebuggable(boolean apkDebuggable) {
        isApkDebug = apkDebuggable;
        openLog(apkDebuggable);
    }

    public static void addCommonAppInfo(Map<String, String> appInfoMap) {
        if (appInfoMap == null) {
            return;
        }
        appInfo.putAll(appInfoMap);
    }

    public static String getCommonAppValue(String key) {
        return appInfo.get(key);
    }

    public static void ensureDeviceInfo(Context context) {
        // Guarded by KEY_SCREEN_DPR, so these three values are computed only when the pixel ratio
        // is not yet present.
        if (appInfo != null && !appInfo.containsKey(KEY_SCREEN_DPR)) {
            // Pixel ratio is the result of DeviceUtils.dp2px(16f) divided by 16, so a result of 48
            // is stored as "3.0".
            appInfo.put(KEY_SCREEN_DPR, String.valueOf(DeviceUtils.dp2px(16f) / 16f));
            appInfo.put(KEY_SCREEN_WIDTH, String.valueOf(DeviceUtils.getScreenWidth(context)));
            appInfo.put(KEY_SCREEN_HEIGHT, String.valueOf(DeviceUtils.getScreenHeight(context)));
        }
    }
}
