package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the maker's monitoring SDK (not served), under the names its unobfuscated callers
 * use: one SDK aid's monitor ({@link g} is the instance) and what the host adds to each report.
 */
public abstract class SDKMonitor {
    /** What the host adds to every report. */
    public interface CommonParamsProvider {
        Map<String, String> getCommonParams();

        String getSessionId();
    }

    /** An event with its category, metric and extra values. */
    public abstract void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
