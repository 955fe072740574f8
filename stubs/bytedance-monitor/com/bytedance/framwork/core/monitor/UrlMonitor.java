// Stand-in for the maker's monitor SDK (com.bytedance.framwork.core.monitor, not served): each
// monitor call is one log of its service, kept in memory by b_2 with the values it was given.
package com.bytedance.framwork.core.monitor;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlMonitor {
    private UrlMonitor() {
    }

    /** Every service's logs are kept here. */
    public static boolean isMonitored(String service) {
        return true;
    }

    public static void monitorCommonLog(String logType, JSONObject log) {
        b_2.a(logType, log);
    }

    public static void monitorDuration(String service, JSONObject duration, JSONObject extra) {
        b_2.a(service, log("duration", duration, "extra", extra));
    }

    public static void monitorStatusRate(String service, int status, JSONObject extra) {
        b_2.a(service, log("status", status, "extra", extra));
    }

    public static void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        b_2.a(service, log("category", category, "metric", metric, "extra", extra));
    }

    public static void monitorStatusAndDuration(String service, int status, JSONObject duration, JSONObject extra) {
        b_2.a(service, log("status", status, "duration", duration, "extra", extra));
    }

    public static void monitorPerformance(String service, String label, JSONObject category, JSONObject metric,
                                          JSONObject extra) {
        b_2.a(service, log("label", label, "category", category, "metric", metric, "extra", extra));
    }

    /** The named values; null ones are left out. */
    private static JSONObject log(Object... pairs) {
        JSONObject log = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            try {
                log.putOpt((String) pairs[i], pairs[i + 1]);
            } catch (JSONException ignored) {
            }
        }
        return log;
    }
}
