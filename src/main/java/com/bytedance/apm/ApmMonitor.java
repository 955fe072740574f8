package com.bytedance.apm;

import android.os.SystemClock;
import android.util.Log;

import com.bytedance.apm6.event.ServiceMonitorEvent;
import com.bytedance.apm6.monitor.MonitorableDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The APM agent's monitor entry points, under the names the app calls them by. Each call records
 * one monitor event (its kind, service and JSON payload) in arrival order and logs it; the latest
 * {@value #MAX_EVENTS} events are kept. Each event is also posted to the APM pipeline
 * (MonitorableDispatcher) as a service_monitor event, which its handlers send on.
 */
public final class ApmMonitor {
    private static final String TAG = "ApmAgent";
    static final int MAX_EVENTS = 500;
    private static final LinkedList<Event> events = new LinkedList<>();

    /** One recorded monitor event. */
    public static final class Event {
        public final String kind;
        public final String service;
        public final JSONObject data;
        public final long time;

        Event(String kind, String service, JSONObject data) {
            this.kind = kind;
            this.service = service;
            this.data = data;
            this.time = SystemClock.uptimeMillis();
        }

        @Override
        public String toString() {
            return kind + " " + service + " " + data;
        }
    }

    private ApmMonitor() {
    }

    private static void record(String kind, String service, JSONObject data) {
        Event event = new Event(kind, service, data);
        synchronized (events) {
            events.add(event);
            if (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        Log.i(TAG, event.toString());
        JSONObject extra = json("kind", kind);
        try {
            extra.put("data", new JSONObject(data.toString()));
        } catch (JSONException ignored) {
            // the text of a JSON object parses
        }
        MonitorableDispatcher.post(new ServiceMonitorEvent(service, 0, null, null, null, extra));
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            try {
                json.put((String) pairs[i], pairs[i + 1]);
            } catch (JSONException ignored) {
                // a NaN or infinite number is left out
            }
        }
        return json;
    }

    private static JSONObject request(long duration, long sendTime, String url, String ip, String traceCode,
                                      int status, JSONObject extra) {
        return json("duration", duration, "send_time", sendTime, "url", url, "ip", ip,
                "trace_code", traceCode, "status", status, "extra", extra);
    }

    /** The recorded events, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** A network request's service-level record. */
    public static void a(long duration, long sendTime, String url, String ip, String traceCode, int status,
                         JSONObject extra) {
        record("sla", url, request(duration, sendTime, url, ip, traceCode, status, extra));
    }

    /** A failed network request. */
    public static void b(long duration, long sendTime, String url, String ip, String traceCode, int status,
                         JSONObject extra) {
        record("api_error", url, request(duration, sendTime, url, ip, traceCode, status, extra));
    }

    /** A status value of a service, with its extra log. */
    public static void a(String service, int status, JSONObject extra) {
        record("status", service, json("status", status, "extra", extra));
    }

    /** An event of a service with its category, metric and extra parts. */
    public static void a(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        record("event", service, json("category", category, "metric", metric, "extra", extra));
    }

    /** A log of the given type. */
    public static void a(String logType, JSONObject log) {
        record("log", logType, json("log", log));
    }

    /** A duration of a service. */
    public static void a(String service, JSONObject duration, JSONObject extra) {
        record("duration", service, json("duration", duration, "extra", extra));
    }

    /** A status and duration of a service. */
    public static void a(String service, int status, JSONObject duration, JSONObject extra) {
        record("status_duration", service, json("status", status, "duration", duration, "extra", extra));
    }

    /** A status of a service with its category, metric and extra parts. */
    public static void a(String service, int status, JSONObject category, JSONObject metric, JSONObject extra) {
        record("status_event", service, json("status", status, "category", category, "metric", metric,
                "extra", extra));
    }

    /**
     * An upload of the log files in logDir written between startSec and endSec (seconds), for the
     * scene: the observer readies the files first, then the upload is recorded as a "log_upload"
     * event and its outcome goes to the callback. No log collection service is reachable from
     * here, so it is answered as not sent, with the number of files it would have sent. The work
     * runs on its own thread, as an upload does: the call returns at once.
     */
    public static void a(final String logDir, final long startSec, final long endSec, final String scene,
                         final com.bytedance.apm.a.e observer, final com.bytedance.apm.a.d callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadLogs(logDir, startSec, endSec, scene, observer, callback);
            }
        }, "apm-log-upload").start();
    }

    private static void uploadLogs(String logDir, long startSec, long endSec, String scene,
                                   com.bytedance.apm.a.e observer, com.bytedance.apm.a.d callback) {
        if (observer != null) {
            observer.a();
        }
        int files = 0;
        java.io.File[] list = logDir == null ? null : new java.io.File(logDir).listFiles();
        if (list != null) {
            for (java.io.File file : list) {
                long modifiedSec = file.lastModified() / 1000;
                if (file.isFile() && modifiedSec >= startSec && modifiedSec <= endSec) {
                    files++;
                }
            }
        }
        JSONObject data = json("start", startSec, "end", endSec, "files", files, "sent", false);
        record("log_upload", scene, data);
        if (callback != null) {
            callback.a(false, data);
        }
    }
}
