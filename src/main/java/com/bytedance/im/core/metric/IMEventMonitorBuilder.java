/*
 * Builds one SDK event through chained calls that each return the same builder, then sends it with
 * monitor(). That goes through IMMonitor.monitorEvent, so nothing is reported while no host
 * monitor is set.
 */
package com.bytedance.im.core.metric;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects one SDK event's params, then hands it to IMMonitor's host monitor.
 */
public class IMEventMonitorBuilder {

    private String service;
    private String name;
    private final Map<String, Object> params = new HashMap<>();

    public static IMEventMonitorBuilder newBuilder() {
        return new IMEventMonitorBuilder();
    }

    public IMEventMonitorBuilder service(String service) {
        this.service = service;
        return this;
    }

    public IMEventMonitorBuilder name(String name) {
        this.name = name;
        return this;
    }

    public IMEventMonitorBuilder putParam(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * This may be called more than once, because IMMonitor copies the params on each call.
     */
    public void monitor() {
        IMMonitor.monitorEvent(service, name, params);
    }
}
