/*
 * Holds process-wide crash settings in static fields with plain getters and setters: a data limit,
 * an interval in milliseconds, switches for the feature as a whole, for interception and for
 * checks, and the byte processor, which defaults to BytesCodec encoding. The started and ready
 * flags can only be set to true; nothing here clears them. isTestCrash reads the current monitor
 * from MonitorRegistry instead of a stored field.
 */
package com.bytedance.crash.config;

import com.bytedance.crash.BytesProcessor;
import com.bytedance.crash.monitor.MonitorBase;
import com.bytedance.crash.monitor.MonitorRegistry;
import com.bytedance.crash.util.BytesCodec;

public class CrashConfig {
    private static long dataLimit = 8000;
    private static long intervalMs = 500;
    private static boolean enabled = true;

    private static boolean started = false;
    private static boolean ready = false;

    /**
     * setProcessor ignores null, so this field never becomes null once initialised.
     */
    private static BytesProcessor processor = new DefaultProcessor();
    private static boolean interceptEnabled = true;
    private static boolean checkEnabled = true;

    /**
     * Returns whatever BytesCodec.encode produces for the input bytes, unchanged.
     */
    static class DefaultProcessor implements BytesProcessor {
        @Override
        public byte[] process(byte[] bytes) {
            return BytesCodec.encode(bytes);
        }
    }

    public static long getDataLimit() {
        return dataLimit;
    }

    public static long getIntervalMs() {
        return intervalMs;
    }

    public static BytesProcessor getProcessor() {
        return processor;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * One-way flag: no method in this class sets started back to false.
     */
    public static void markStarted() {
        CrashConfig.started = true;
    }

    public static void markReady() {
        CrashConfig.ready = true;
    }

    public static boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }

    /**
     * True only when a current monitor exists and its build id is non-null and contains
     * "test_crash"; for example "v2_test_crash_a" gives true, while a missing monitor or a null
     * build id gives false.
     */
    public static boolean isTestCrash() {
        MonitorBase monitor = MonitorRegistry.getCurrentMonitor();
        if (monitor == null) {
            return false;
        }
        String buildId = monitor.getBuildId();
        if (buildId != null && buildId.contains("test_crash")) {
            return true;
        }
        return false;
    }



    public static void setIntervalMs(long intervalMs) {
        CrashConfig.intervalMs = intervalMs;
    }

    public static void setDataLimit(long dataLimit) {
        CrashConfig.dataLimit = dataLimit;
    }

    public static void setCheckEnabled(boolean checkEnabled) {
        CrashConfig.checkEnabled = checkEnabled;
    }

    /**
     * A null argument is ignored and the previous processor stays in place.
     */
    public static void setProcessor(BytesProcessor processor) {
        if (processor != null) {
            CrashConfig.processor = processor;
        }
    }

    public static void setInterceptEnabled(boolean interceptEnabled) {
        CrashConfig.interceptEnabled = interceptEnabled;
    }

    public static void setEnabled(boolean enabled) {
        CrashConfig.enabled = enabled;
    }
}
