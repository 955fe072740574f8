package com.bytedance.apm.trace;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch trace, under the names the app calls it by: b() starts it, a(module, name) and
 * b(module, name) begin and end its spans, a(launchMode, activity, maxTime) ends it and forwards
 * it to the APM agent as a "launch_trace" event when it lasted no longer than maxTime; a() drops
 * it. Spans begun while no trace runs are not recorded.
 */
public final class LaunchTrace {
    private static final List<Span> spans = new ArrayList<>();
    private static long startTime = -1;

    /** A span of the trace; end is -1 while it is open, start -1 for an end with no begin. */
    public static final class Span {
        public final String module;
        public final String name;
        public final long start;
        long end = -1;

        Span(String module, String name, long start) {
            this.module = module;
            this.name = name;
            this.start = start;
        }

        public long getEnd() {
            return end;
        }
    }

    private LaunchTrace() {
    }

    /** Starts a new trace, dropping any earlier one. */
    public static synchronized void b() {
        spans.clear();
        startTime = SystemClock.uptimeMillis();
    }

    /** Drops the running trace. */
    public static synchronized void a() {
        spans.clear();
        startTime = -1;
    }

    /** Begins a span. */
    public static synchronized void a(String module, String name) {
        if (startTime >= 0) {
            spans.add(new Span(module, name, SystemClock.uptimeMillis()));
        }
    }

    /** Ends the latest open span of that module and name. */
    public static synchronized void b(String module, String name) {
        if (startTime < 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (int i = spans.size() - 1; i >= 0; i--) {
            Span span = spans.get(i);
            if (span.end < 0 && span.module.equals(module) && span.name.equals(name)) {
                span.end = now;
                return;
            }
        }
        Span span = new Span(module, name, -1);
        span.end = now;
        spans.add(span);
    }

    /** Ends the trace; it is reported when it lasted at most maxTimeMs. */
    public static synchronized void a(int launchMode, String endActivity, long maxTimeMs) {
        if (startTime < 0) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - startTime;
        if (duration <= maxTimeMs) {
            JSONObject trace = new JSONObject();
            JSONArray list = new JSONArray();
            try {
                for (Span span : spans) {
                    list.put(new JSONObject().put("module", span.module).put("name", span.name)
                            .put("start", span.start - (span.start < 0 ? 0 : startTime))
                            .put("end", span.end < 0 ? -1 : span.end - startTime));
                }
                trace.put("launch_mode", launchMode).put("end_activity", endActivity)
                        .put("duration", duration).put("spans", list);
            } catch (JSONException ignored) {
                // only strings and numbers are put
            }
            com.bytedance.apm.ApmMonitor.a("launch_trace", trace);
        }
        a();
    }

    /** The spans of the running trace, in the order they began. */
    public static synchronized List<Span> getSpans() {
        return new ArrayList<>(spans);
    }
}
