/*
 * Holds one service monitoring sample: a service name, an int status and four optional JSON
 * objects. toJson merges these into one object built on top of extra and tags it with log_type
 * "service_monitor". copyJsonFields swaps each JSON field for what JsonCopier.copy returns. toJson
 * writes straight into whatever extra holds at that moment, so the order of these two calls
 * decides which object receives the added keys.
 */
package com.bytedance.apm6.event;

import android.text.TextUtils;

import com.bytedance.apm6.foundation.context.ApmConfig;
import com.bytedance.apm6.monitor.Monitorable;
import com.bytedance.apm6.util.JsonCopier;
import com.bytedance.apm6.util.log.ApmLog;

import org.json.JSONObject;

public final class ServiceMonitorEvent implements Monitorable {
    private String serviceName;
    private int status;
    private JSONObject value;
    private JSONObject category;
    private JSONObject metric;
    private JSONObject extra;

    public ServiceMonitorEvent(String serviceName, int status, JSONObject value, JSONObject category, JSONObject metric, JSONObject extra) {
        this.serviceName = serviceName;
        this.status = status;
        this.value = value;
        this.category = category;
        this.metric = metric;
        this.extra = extra;
    }

    @Override
    public String getName() {
        return "service_monitor";
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getStatus() {
        return status;
    }

    public JSONObject getValue() {
        return value;
    }

    public JSONObject getCategory() {
        return category;
    }

    public JSONObject getMetric() {
        return metric;
    }

    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public boolean isValid() {
        // Only the name is checked; a non-null, non-empty name with all JSON parts null is still
        // valid.
        return !TextUtils.isEmpty(serviceName);
    }

    @Override
    public String toString() {
        // Only the service name is printed; the status and JSON parts are left out.
        return "CommonEvent{" +
                "serviceName='" + serviceName + '\'' +
                '}';
    }

    public void copyJsonFields() {
        value = JsonCopier.copy(value);
        category = JsonCopier.copy(category);
        metric = JsonCopier.copy(metric);
        extra = JsonCopier.copy(extra);
    }

    /**
     * Fields are written into the extra object itself:
     * {
     * "log_type": "service_monitor",
     * "service": "$service_name",
     * "status": $status,
     * "value": {"value_key":"value_value"},
     * "category": {"category_key":"category_value"},
     * "metric" :{"metric_key":"metric_value"},
     * "extra_key":"extra_value"
     * }
     */
    @Override
    public JSONObject toJson() {
        try {
            // The extra object itself is filled and returned, not a new one. If extra already has
            // a "status" key, it is replaced by the int status. Calling toJson twice rewrites the
            // same keys in the same object.
            JSONObject jsonObject = getExtra();
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("log_type", "service_monitor");
            jsonObject.put("service", getServiceName());
            jsonObject.put("status", getStatus());
            // Null parts are skipped rather than written as JSON null, so consumers must allow the
            // key to be absent.
            if (getValue() != null) {
                jsonObject.put("value", getValue());
            }
            if (getCategory() != null) {
                jsonObject.put("category", getCategory());
            }
            if (getMetric() != null) {
                jsonObject.put("metric", getMetric());
            }
            return jsonObject;
        } catch (Exception e) {
            if (ApmConfig.isDebugMode()) {
                ApmLog.error("APM-CommonEvent", "toJsonObject Error.", e);
            }
        }

        // Reached only after an exception, so callers must handle a null result.
        return null;
    }

}
