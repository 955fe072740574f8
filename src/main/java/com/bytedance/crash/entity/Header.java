/*
 * Builds a report header as a JSON object. When a monitor is given, its process name, session id,
 * build id, start time and custom params come first; the crash type, time, pid and device fields
 * follow. With a null monitor, only those later fields are written.
 */
package com.bytedance.crash.entity;

import android.os.Build;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.monitor.MonitorBase;
import com.bytedance.crash.util.JSONUtils;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth): the header of a report, from its monitor. */
public final class Header {
    private final JSONObject json = new JSONObject();

    private Header() {
    }

    /**
     * type must not be null, because its name is read without a check.
     */
    public static Header createHeader(MonitorBase monitor, long time, CrashType type, int pid) {
        Header header = new Header();
        JSONObject json = header.json;
        if (monitor != null) {
            JSONUtils.putValue(json, "process_name", monitor.getProcessName());
            JSONUtils.putValue(json, "session_id", monitor.getSessionId());
            JSONUtils.putValue(json, "build_id", monitor.getBuildId());
            JSONUtils.putValue(json, "app_start_time", monitor.getStartTime());
            JSONUtils.putAllMap(json, monitor.getCustomParams());
        }
        JSONUtils.putValue(json, "crash_type", type.getName());
        JSONUtils.putValue(json, "crash_time", time);
        JSONUtils.putValue(json, "pid", pid);
        JSONUtils.putValue(json, "os", "Android");
        JSONUtils.putValue(json, "os_api", Build.VERSION.SDK_INT);
        JSONUtils.putValue(json, "device_model", Build.MODEL);
        return header;
    }

    /**
     * This returns the header's own object, not a copy, so whatever a caller puts into it becomes
     * part of the header.
     */
    public JSONObject getHeaderJson() {
        return json;
    }
}
