/*
 * Keeps one lazily created monitor that ties a proxy to a dumper. Its static calls dump the looper
 * state to a directory, read that state back into a JSON report, switch monitoring on or off, and
 * write the off flag into a report.
 */
package com.bytedance.crash.looper;

import com.bytedance.crash.util.JSONUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 主线程 Looper 消息监控的入口。
 */
public class LooperMonitor {

    private static LooperMonitor sInstance;

    private final LooperMonitorProxy proxy;
    private final LooperDumper dumper;

    private LooperMonitor() {
        this.proxy = new LooperMonitorProxy();
        this.dumper = new LooperDumper(this.proxy);
    }

    private static LooperMonitor getInstance() {
        if (sInstance == null) {
            synchronized (LooperMonitor.class) {
                if (sInstance == null) {
                    sInstance = new LooperMonitor();
                }
            }
        }
        return sInstance;
    }

    public static void dump(File file) {
        getInstance().dumper.dump(file);
    }

    /**
     * Starts false, so reports show the monitor as not disabled until setEnabled(false) is called.
     */
    private static boolean disabled;
    public static void putDisableFlag(JSONObject json) {
        JSONUtils.putAsString(json, "disable_looper_monitor", disabled);
    }

    public static void setEnabled(boolean enabled) {
        // The stored value is the inverse of the enabled argument.
        disabled = !enabled;
        getInstance().proxy.setEnabled(enabled);
    }

    public static void restore(JSONObject into, File file) {
        getInstance().dumper.loadHistory(into, file);
    }
}
