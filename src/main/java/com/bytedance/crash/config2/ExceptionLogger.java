package com.bytedance.crash.config2;

import android.util.Log;

import com.bytedance.crash.monitor.MonitorBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for part of the maker's crash SDK (npth): reports caught exceptions as
 * "core_exception_monitor" events of each monitor it serves.
 */
public class ExceptionLogger {
    private final List<MonitorBase> monitors = new CopyOnWriteArrayList<>();

    public ExceptionLogger(MonitorBase monitor) {
        addMonitor(monitor);
    }

    public void addMonitor(MonitorBase monitor) {
        if (monitor != null && !monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }

    public void logException(Throwable throwable, String message) {
        JSONObject event = new JSONObject();
        try {
            event.put("message", message);
            event.put("stack", Log.getStackTraceString(throwable));
        } catch (Exception ignored) {
            // only strings are put
        }
        for (MonitorBase monitor : monitors) {
            monitor.reportEvent("core_exception_monitor", 1, event, null);
        }
    }
}
