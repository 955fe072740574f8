/*
 * Wraps trace records in a JSONArray and serializes them with JsonBuilder.build under the name
 * "tracing". The single-object constructor puts that object into a new one-element array. isValid
 * always accepts the event.
 */
package com.bytedance.apm6.event;

import com.bytedance.apm6.util.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.apm6.monitor.Monitorable;

public class TracingEvent implements Monitorable {
    private JSONArray traces;

    @Override
    public final JSONObject toJson() {
        return JsonBuilder.build(getName(), traces);
    }

    public TracingEvent(JSONArray traces) {
        this.traces = traces;
    }

    public TracingEvent(JSONObject traces) {
        JSONArray array = new JSONArray();
        array.put(traces);
        this.traces = array;
    }

    @Override
    public String getName() {
        return "tracing";
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
