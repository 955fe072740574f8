/*
 * Declares the hooks the SDK reports through. IMMonitor keeps one implementation and forwards to
 * it, but its shown forwarders call only monitorException, monitorDuration, the two-argument
 * monitorTeaEvent and monitorIMEvent; callers reach the other methods through
 * IMMonitor.getMonitor.
 */
package com.bytedance.im.core.metric;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host app's monitoring, set with IMMonitor.setMonitor.
 */
public interface IImMonitor {

    void monitorStatusRate(String name, int code, JSONObject extra);

    void monitorDebugLog(String tag, String message, Throwable throwable);

    void monitorSLA(long eventId, long localStatus, String errorType, String errorDesc, String apiKey, int duration, JSONObject extra);

    void monitorOnCount(String count, String scene, float value);

    void monitorApiError(long scene, long code, String errorType, String errorDesc, String host, int isSlardarUpload, JSONObject extra);

    void monitorInfoLog(String tag, String message, Throwable throwable);

    void monitorObject(Object object);

    void monitorException(Throwable throwable);

    void monitorTeaEvent(String eventName, JSONObject params);

    void monitorTeaEvent(String eventName, JSONObject event, float sample);

    void monitorTeaEvent(String eventName, JSONObject event, boolean isSample);

    boolean hasTeaEventChance(String eventName, float sample);

    void monitorDuration(String serviceName, JSONObject durationParams, JSONObject logParams);

    void monitorCommonLog(String logTypeStr, String serviceName, JSONObject logParams);

    /**
     * IMMonitor.monitorEvent passes a fresh copy of the builder's params here and null for log.
     */
    void monitorIMEvent(String serviceName, String name, Map<String, Object> params, Map<String, Object> log);
}
