/*
 * Holds the remote endpoint URLs for settings, batch upload, trace and exception reporting as
 * public static lists, filled once by the static block when the class is loaded.
 */
package com.bytedance.apm.constant;

import java.util.ArrayList;
import java.util.List;

public class MonitorUrls {
    public static final List<String> settingUrls = new ArrayList<String>();
    /**
     * The final modifier fixes only the reference; each list is a mutable ArrayList, so any caller
     * can still add or remove entries.
     */
    public static final List<String> batchUrls;
    public static final List<String> exceptionUrls;
    public static final List<String> traceUrls;

    static {
        // List order follows insertion, so index 0 is always the collector host added first.
        settingUrls.add("https://collector.example/monitor/appmonitor/v4/settings");
        settingUrls.add("https://config.example/monitor/appmonitor/v4/settings");
        batchUrls = new ArrayList<String>();
        batchUrls.add("https://collector.example/monitor/collect/batch/");
        batchUrls.add("https://collector-backup.example/monitor/collect/batch/");

        traceUrls = new ArrayList<String>();
        traceUrls.add("https://collector.example/monitor/collect/c/trace_collect");

        exceptionUrls = new ArrayList<String>();
        exceptionUrls.add("https://logs.example/monitor/collect/c/exception");
        exceptionUrls.add("https://logs.example/monitor/collect/c/exception");
    }
}
