package com.bytedance.crash;

import android.content.Context;

import com.bytedance.crash.anr.AnrMonitor;
import com.bytedance.crash.hotfile.FileCallback;
import com.bytedance.crash.hotfile.HotFileSource;
import com.bytedance.crash.looper.LooperMonitor;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.monitor.MonitorRegistry;
import com.bytedance.crash.runtime.ConfigManager;

import java.util.Map;

/**
 * Stand-in for the maker's crash SDK (npth) entry point, which is not served. init makes the
 * process's monitor (MonitorRegistry, which starts CrashCore), installs the Java crash handler
 * (JavaInit) at once and, with ANR capture, turns on the ANR monitor and the main looper's message
 * recorder (LooperMonitor). There is no native crash capture: the native part is not rebuilt.
 */
public final class Npth {
    private static final ConfigManager configManager = new ConfigManager();

    private Npth() {
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    /** Only the first call has an effect. */
    public static synchronized void init(Context context, ICommonParams params, boolean javaCrash,
                                         boolean nativeCrash, boolean anr) {
        if (MonitorRegistry.getCurrentMonitor() != null) {
            return;
        }
        AnrMonitor.setEnabled(anr);
        MonitorRegistry.createConfiguredMonitor(context, params);
        if (javaCrash) {
            JavaInit.init();
        }
        if (anr) {
            LooperMonitor.setEnabled(true);
        }
    }

    /** Adds user data to the reports of the crash type; ignored before init. */
    public static void addAttachUserData(AttachUserData data, CrashType type) {
        CrashMonitor monitor = MonitorRegistry.getCurrentMonitor();
        if (monitor != null) {
            monitor.attachData(data, type);
        }
    }

    /**
     * Names the folder of the app's log files: a Java crash first asks the flusher to write out
     * buffered lines, then the source picks the files that go with the report.
     */
    public static void enableALogCollector(String dir, FileCallback flusher, HotFileSource source) {
        CrashCore.reportFile(dir, flusher, source);
    }

    /** Tags every report carries from now on (those with a value); ignored before init. */
    public static void addTags(Map<? extends String, ? extends String> tags) {
        CrashMonitor monitor = MonitorRegistry.getCurrentMonitor();
        if (monitor != null && tags != null) {
            for (Map.Entry<? extends String, ? extends String> tag : tags.entrySet()) {
                if (tag.getKey() != null && tag.getValue() != null) {
                    monitor.addCustomPair(tag.getKey(), tag.getValue());
                }
            }
        }
    }

    /** The version of an SDK (by its id) that the reports name; ignored before init. */
    public static void registerSdk(int sdkId, String version) {
        CrashMonitor monitor = MonitorRegistry.getCurrentMonitor();
        if (monitor != null && version != null) {
            monitor.setCrashCode(sdkId, version);
        }
    }

    /**
     * A Dart error's report, sent as an event of its type once the SDK is ready; the callback hears
     * whether it went out.
     */
    public static void reportDartError(String type, Map<String, String> logType, Map<String, String> customInfo,
                                       UploadCallback callback) {
        boolean sent = CrashCore.isSdkReady() && type != null && !type.isEmpty();
        if (sent) {
            CrashCore.reportEvent(type, logType, customInfo, new EventParams());
        }
        if (callback != null) {
            callback.afterUpload(sent);
        }
    }
}
