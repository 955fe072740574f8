package com.bytedance.flutter.vessel.monitor;

import org.json.JSONObject;

/**
 * A monitor the vessel's events are reported to.
 */
public interface IMonitor {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
