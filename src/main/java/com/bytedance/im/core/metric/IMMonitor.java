/*
 * A static front over a single host IImMonitor. setMonitor stores it in a volatile field, and each
 * forwarder reads that field once and calls through only when it is non-null, so reports made
 * before a monitor is set, or after it is cleared, are lost. wrapMonitor prefills a request event;
 * callers finish it through IMEventMonitorBuilder, whose monitor() comes back here through
 * monitorEvent.
 */
package com.bytedance.im.core.metric;

import com.bytedance.im.core.internal.queue.RequestItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the SDK's metrics to the host's IImMonitor; with none set they are dropped.
 */
public final class IMMonitor {

    private static volatile IImMonitor sMonitor;

    private IMMonitor() {
    }

    public static void setMonitor(IImMonitor monitor) {
        sMonitor = monitor;
    }

    public static IImMonitor getMonitor() {
        return sMonitor;
    }

    public static void monitorException(Throwable e) {
        // The field is read into a local so that a setMonitor(null) on another thread between the
        // check and the call cannot leave a null receiver.
        IImMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.monitorException(e);
        }
    }

    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject log) {
        IImMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.monitorDuration(serviceName, duration, log);
        }
    }

    public static void monitorTeaEvent(String event, JSONObject params) {
        IImMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.monitorTeaEvent(event, params);
        }
    }

    /**
     * An event about one request: its command, duration and outcome, to which callers add params.
     */
    public static IMEventMonitorBuilder wrapMonitor(RequestItem item, boolean success) {
        // With a null item only success is set. Otherwise duration is uptimeMillis now minus the
        // item's create time, for example 5300 - 5000 = 300.
        IMEventMonitorBuilder builder = IMEventMonitorBuilder.newBuilder().service("im_sdk").name("request")
                .putParam("success", success ? 1 : 0);
        if (item != null) {
            builder.putParam("cmd", item.getCmd())
                    .putParam("error_code", item.getCode())
                    .putParam("duration", android.os.SystemClock.uptimeMillis() - item.getCreateTime())
                    .putParam("log_id", item.getResponseLogId());
        }
        return builder;
    }

    static void monitorEvent(String service, String name, Map<String, Object> params) {
        IImMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.monitorIMEvent(service, name, new HashMap<>(params), null);
        }
    }
}
