/*
 * Host contract for monitoring: tags, common logs, durations, status rates, events and performance
 * data, mostly given as JSON. It also covers Dart error reports and log uploads, whose outcome
 * comes back as a Boolean through a callback.
 */
package com.bytedance.flutter.vessel.host.api.monitor;

import com.bytedance.transbridgefluimpl.util.Calls;

import java.util.Map;

import org.json.JSONObject;

/**
 * The host's performance and error monitor.
 */
public interface IHostMonitorService {
    void addTags(Map<? extends String, ? extends String> tags);

    void ensureNotReachHere(Throwable throwable, String content);

    void monitorCommonLog(String logType, JSONObject log);

    void monitorDuration(String serviceName, JSONObject duration, JSONObject extra);

    void monitorStatusRate(String serviceName, int status, JSONObject extra);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);

    void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject extra);

    void reportDartError(String type, Map<String, String> logType, Map<String, String> customInfo,
            Calls.RCallBack<Boolean> callback);

    void uploadLog(String scene, int beginTime, int endTime, Calls.RCallBack<Boolean> callback);

    void monitorPerformance(String serviceName, String logType, JSONObject category, JSONObject metric,
            JSONObject extra);

    /**
     * Reports one dynamic package load with its name, version, duration, time stamp and type as
     * plain values rather than JSON.
     */
    void dynamicPackageLoadMonitor(String packageName, int version, long duration, long timeStamp, int type);
}
