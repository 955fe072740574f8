/*
 * Sends one client metric event under the im_metric service, named by the caller. The event
 * carries the metric type, its value and any caller labels.
 */
package com.bytedance.im.core.report;

import com.bytedance.im.core.metric.IMEventMonitorBuilder;
import com.bytedance.im.core.proto.ClientMetricType;

import java.util.Map;

/**
 * Client metrics (counters and timers) with their labels.
 */
public final class ReportManager {

    private static final ReportManager sInstance = new ReportManager();

    public static ReportManager inst() {
        return sInstance;
    }

    /**
     * A null type sends a null type parameter. The labels are put after type and value, in the
     * map's iteration order.
     */
    public void report(ClientMetricType type, String name, long value, Map<String, String> labels) {
        IMEventMonitorBuilder builder = IMEventMonitorBuilder.newBuilder().service("im_metric").name(name)
                .putParam("type", type == null ? null : type.name())
                .putParam("value", value);
        // A null labels map only skips the labels; the event is still sent.
        if (labels != null) {
            for (Map.Entry<String, String> label : labels.entrySet()) {
                builder.putParam(label.getKey(), label.getValue());
            }
        }
        builder.monitor();
    }
}
