package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppContext;
import com.bytedance.applog.log.IAppLogLogger;
import com.bytedance.applog.monitor.Monitor;
import com.bytedance.applog.monitor.MonitorKey;
import com.bytedance.common.utility.NetworkClient;
import com.ss.android.common.a_2;
import com.ss.android.deviceregister.f;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's analytics SDK (not served). Records the app's events (v3 events,
 * legacy events, misc logs) in a queue and sends them to the log server in batches: a batch goes
 * out once BATCH_SIZE records wait, when the app pauses or quits, and otherwise FLUSH_INTERVAL_MS
 * after the first record of a batch. v3 events pass the event filter first (the block or allow
 * list the log server's settings name, kept in the preferences FILTER_PREFS): the app ships that
 * filter (com.bytedance.applog.filter.EventFilter), reached by name; without it nothing is
 * filtered. Records wait until
 * the device is registered (com.ss.android.deviceregister.f), since each batch carries the
 * device's ids; a batch that fails stays queued for the next one. Sending goes through the
 * NetworkClient the app sets (NetworkClient.setDefault).
 */
public final class AppLog {
    private static final String TAG = "AppLog";
    /** Preferences holding the ids the log server gave this device. */
    public static final String PREFS = "applog_stats";
    /** Preferences holding the event filter from the log server's settings. */
    public static final String FILTER_PREFS = "applog_event_filter";
    public static final int BATCH_SIZE = 20;
    public static final long FLUSH_INTERVAL_MS = 60_000L;

    /** Whether the app encrypts what the SDK sends (no encryption here: the switches are kept). */
    public interface ILogEncryptConfig {
        boolean getEventV3Switch();

        boolean getRecoverySwitch();

        boolean getEncryptSwitch();
    }

    /** Told when the device's ids are known (onConfigUpdate) and when the log settings came. */
    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean updated);
    }

    /** A ConfigUpdateListener that also gets the log settings themselves. */
    public interface ConfigUpdateListenerEnhanced extends ConfigUpdateListener {
        void handleConfigUpdate(JSONObject config);
    }

    /** Told when a session starts, when it ends and when a batch sent in it reached the server. */
    public interface ILogSessionHook {
        void onLogSessionStart(long id);

        void onLogSessionTerminate(long id, String session, JSONObject json);

        void onLogSessionBatchEvent(long id, String session, JSONObject json);
    }

    private static final Object LOCK = new Object();
    private static final List<ILogSessionHook> sessionHooks = new CopyOnWriteArrayList<>();
    private static long sessionSeq;
    private static final List<JSONObject> queue = new ArrayList<>();
    private static final List<LogTrace.LogRequestTraceCallback> requestCallbacks = new CopyOnWriteArrayList<>();
    private static final Monitor monitor = new Monitor();
    private static final Bundle customerHeader = new Bundle();
    private static volatile TeaConfig config;
    private static volatile Handler worker;
    private static volatile Object eventFilter;
    private static volatile ConfigUpdateListener configUpdateListener;
    private static volatile String sessionId;
    private static volatile boolean touristMode;
    private static volatile String abSdkVersion;
    private static boolean flushScheduled;
    private static long nextEventId = 1;

    private static final Runnable FLUSH = new Runnable() {
        @Override
        public void run() {
            synchronized (LOCK) {
                flushScheduled = false;
            }
            sendQueued();
        }
    };

    private AppLog() {
    }

    static void init(TeaConfig teaConfig) {
        config = teaConfig;
        synchronized (LOCK) {
            // the queue lives in memory: a start begins with none
            queue.clear();
        }
        touristMode = teaConfig.touristMode;
        if (teaConfig.customerHeader != null) {
            setCustomerHeader(teaConfig.customerHeader);
        }
        if (worker == null || !worker.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("applog");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        eventFilter = Filters.call("loadFromPrefs", null, filterContext(), FILTER_PREFS);
        f.onInit(teaConfig.context);
        if (!TextUtils.isEmpty(getServerDeviceId()) && configUpdateListener != null) {
            configUpdateListener.onConfigUpdate();
        }
    }

    static TeaConfig config() {
        return config;
    }

    static Handler worker() {
        return worker;
    }

    // ---- ids ----

    private static SharedPreferences prefs() {
        return config == null ? null : config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String stored(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /** The app's id, from the config the app log was started with (0 before). */
    public static int getAppId() {
        TeaConfig c = config;
        return c == null || c.appContext == null ? 0 : c.appContext.i();
    }

    public static String getServerDeviceId() {
        return stored("device_id");
    }

    public static String getInstallId() {
        return stored("install_id");
    }

    /** The id this install made for itself, kept for good. */
    public static String getClientId() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return "";
        }
        String id = prefs.getString("clientudid", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("clientudid", id).apply();
        }
        return id;
    }

    /** The device's own id (random, kept for good), sent at registration. */
    public static String getOpenUdid() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return "";
        }
        String id = prefs.getString("openudid", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("openudid", id).apply();
        }
        return id;
    }

    public static String getUserId() {
        return stored("user_id");
    }

    /** The channel the app identity gives; "" before the SDK starts. */
    public static String getChannel() {
        TeaConfig current = config;
        return current == null || current.appContext == null ? "" : current.appContext.d();
    }

    /** The release build the SDK was started with; "" before it starts. */
    public static String getReleaseBuild() {
        TeaConfig current = config;
        return current == null || current.releaseBuild == null ? "" : current.releaseBuild;
    }

    public static void addSessionHook(ILogSessionHook hook) {
        if (hook != null) {
            sessionHooks.add(hook);
        }
    }

    public static String getSessionKey() {
        return sessionId == null ? "" : sessionId;
    }

    /** The device's ids that are known: device_id, install_id, openudid, clientudid. */
    public static void getSSIDs(Map<String, String> out) {
        if (out == null || config == null) {
            return;
        }
        putIfSet(out, "device_id", getServerDeviceId());
        putIfSet(out, "install_id", getInstallId());
        putIfSet(out, "openudid", getOpenUdid());
        putIfSet(out, "clientudid", getClientId());
    }

    private static void putIfSet(Map<String, String> out, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            out.put(key, value);
        }
    }

    /** Waits (at most 5 s) for the device's registration to give its ids. */
    public static void tryWaitDeviceInit() {
        f.await(5000);
    }

    // ---- settings from the app ----

    public static void setCustomerHeader(Bundle header) {
        if (header != null) {
            synchronized (customerHeader) {
                customerHeader.putAll(header);
            }
        }
    }

    public static void setTouristMode(boolean on) {
        touristMode = on;
    }

    public static boolean isTouristMode() {
        return touristMode;
    }

    /** The experiment SDK's version of the experiments this client is in; the header carries it. */
    public static void setAbSDKVersion(String version) {
        abSdkVersion = version;
    }

    public static void setConfigUpdateListener(ConfigUpdateListener listener) {
        configUpdateListener = listener;
    }

    public static void registerLogRequestCallback(LogTrace.LogRequestTraceCallback callback) {
        if (callback != null) {
            requestCallbacks.add(callback);
        }
    }

    /** The SDK's own counters (records dropped by the filter ...). */
    public static Monitor getMonitor() {
        return monitor;
    }

    /** The header every request carries: the app's identity, the device's ids and the app's own fields. */
    static JSONObject buildHeader() {
        JSONObject header = new JSONObject();
        try {
            a_2 app = config.appContext;
            if (app != null) {
                header.put("aid", app.i());
                header.put("app_name", app.b());
                header.put("channel", app.d());
                header.put("app_version", app.e());
                header.put("version_code", app.f());
                header.put("update_version_code", app.k());
                header.put("manifest_version_code", app.h());
                header.put("sdk_version_name", app.j());
                header.put("region", app.o());
                header.put("tz_name", app.p());
                header.put("user_agent", app.n());
                header.put("udid", app.g());
            }
            header.put("release_build", config.releaseBuild);
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("os_api", Build.VERSION.SDK_INT);
            header.put("device_model", Build.MODEL);
            header.put("device_brand", Build.BRAND);
            header.put("openudid", getOpenUdid());
            header.put("clientudid", getClientId());
            if (abSdkVersion != null) header.put("ab_sdk_version", abSdkVersion);
            header.put("device_id", getServerDeviceId());
            header.put("install_id", getInstallId());
            header.put("is_tourist_mode", touristMode ? 1 : 0);
            JSONObject custom = new JSONObject();
            synchronized (customerHeader) {
                for (String key : customerHeader.keySet()) {
                    custom.put(key, customerHeader.get(key));
                }
            }
            header.put("custom", custom);
        } catch (JSONException e) {
            Log.w(TAG, "header", e);
        }
        return header;
    }

    // ---- the device's ids and the log settings arrived ----

    /** Called by the registration once the log server gave the device's ids. */
    static void onRegistered() {
        ConfigUpdateListener listener = configUpdateListener;
        if (listener != null) {
            try {
                listener.onConfigUpdate();
            } catch (RuntimeException e) {
                Log.w(TAG, "the config listener failed: " + e);
            }
        }
        fetchSettings();
        sendQueued();
    }

    /** Asks the log server for the SDK's settings; its event list becomes the event filter. */
    static void fetchSettings() {
        JSONObject settings = null;
        try {
            JSONObject body = new JSONObject().put("header", buildHeader());
            settings = post(config.urlConfig.settingsUrl(), body).optJSONObject("config");
        } catch (Exception e) {
            Log.w(TAG, "log settings not fetched: " + e);
        }
        boolean updated = settings != null;
        if (updated) {
            eventFilter = Filters.call("persistConfig", null, filterContext(), FILTER_PREFS, settings);
        }
        ConfigUpdateListener listener = configUpdateListener;
        if (listener instanceof ConfigUpdateListenerEnhanced && updated) {
            ((ConfigUpdateListenerEnhanced) listener).handleConfigUpdate(settings);
        }
        if (listener != null) {
            listener.onRemoteConfigUpdate(updated);
        }
        f.onRemoteConfigUpdate(updated);
    }

    // ---- records ----

    /** A v3 event: its name and params. Dropped when the event filter blocks it. */
    public static void onEventV3(String event, JSONObject params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        String label = params == null ? null : params.toString();
        Object filter = eventFilter;
        if (filter != null && Boolean.TRUE.equals(Filters.call("filter", filter, MonitorKey.event_v3, event, label))) {
            for (LogTrace.LogRequestTraceCallback callback : requestCallbacks) {
                callback.onEventDiscard(1);
            }
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params == null ? new JSONObject() : new JSONObject(label));
        } catch (JSONException e) {
            return;
        }
        enqueue("event_v3", record);
    }

    /** A legacy event: category, tag, label, value, ext_value and extra JSON fields. */
    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("category", TextUtils.isEmpty(category) ? "umeng" : category);
            record.put("tag", tag);
            if (!TextUtils.isEmpty(label)) {
                record.put("label", label);
            }
            record.put("value", value);
            record.put("ext_value", extValue);
            if (extJson != null) {
                record.put("ext_json", new JSONObject(extJson.toString()));
            }
        } catch (JSONException e) {
            return;
        }
        enqueue("event", record);
    }

    /** A misc log of the given type with its fields. */
    public static void recordMiscLog(Context context, String logType, JSONObject data) {
        if (TextUtils.isEmpty(logType)) {
            return;
        }
        JSONObject record;
        try {
            record = data == null ? new JSONObject() : new JSONObject(data.toString());
            record.put("log_type", logType);
        } catch (JSONException e) {
            return;
        }
        enqueue("log_data", record);
    }

    private static void enqueue(String kind, JSONObject record) {
        long id;
        boolean full;
        synchronized (LOCK) {
            id = nextEventId++;
            try {
                record.put("event_id", id);
                record.put("session_id", getSessionKey());
                record.put("local_time_ms", System.currentTimeMillis());
                record.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                record.put("__kind", kind);
            } catch (JSONException e) {
                return;
            }
            queue.add(record);
            full = queue.size() >= BATCH_SIZE;
        }
        for (LogTrace.LogRequestTraceCallback callback : requestCallbacks) {
            callback.onEventInsertResult(true, id);
        }
        if (full) {
            flush();
        } else {
            scheduleFlush();
        }
    }

    private static void scheduleFlush() {
        Handler handler = worker;
        if (handler == null) {
            return;
        }
        synchronized (LOCK) {
            if (flushScheduled) {
                return;
            }
            flushScheduled = true;
        }
        handler.postDelayed(FLUSH, FLUSH_INTERVAL_MS);
    }

    /** Sends what is queued now, on the SDK's thread. */
    public static void flush() {
        Handler handler = worker;
        if (handler != null) {
            handler.removeCallbacks(FLUSH);
            synchronized (LOCK) {
                flushScheduled = false;
            }
            handler.post(AppLog::sendQueued);
        }
    }

    /** The records that wait to be sent. */
    public static int queuedCount() {
        synchronized (LOCK) {
            return queue.size();
        }
    }

    private static void sendQueued() {
        if (config == null || TextUtils.isEmpty(getServerDeviceId())) {
            return;
        }
        while (true) {
            List<JSONObject> batch;
            synchronized (LOCK) {
                if (queue.isEmpty()) {
                    return;
                }
                batch = new ArrayList<>(queue.subList(0, Math.min(BATCH_SIZE, queue.size())));
            }
            List<Long> ids = new ArrayList<>();
            Map<String, JSONArray> byKind = new HashMap<>();
            for (JSONObject record : batch) {
                ids.add(record.optLong("event_id"));
                try {
                    JSONObject copy = new JSONObject(record.toString());
                    String kind = (String) copy.remove("__kind");
                    JSONArray list = byKind.get(kind);
                    if (list == null) {
                        byKind.put(kind, list = new JSONArray());
                    }
                    list.put(copy);
                } catch (JSONException e) {
                    // every queued record is valid JSON
                }
            }
            boolean sent;
            try {
                JSONObject body = new JSONObject().put("magic_tag", "ss_app_log").put("header", buildHeader());
                for (Map.Entry<String, JSONArray> entry : byKind.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
                post(config.urlConfig.appLogUrl(), body);
                sent = true;
            } catch (Exception e) {
                Log.w(TAG, "batch not sent, kept for the next one: " + e);
                sent = false;
            }
            if (sent) {
                synchronized (LOCK) {
                    queue.removeAll(batch);
                }
                String session = sessionId;
                if (session != null) {
                    JSONObject sentIds = new JSONObject();
                    try {
                        sentIds.put("event_ids", new JSONArray(ids));
                    } catch (JSONException e) {
                        // a list of numbers is valid JSON
                    }
                    for (ILogSessionHook hook : sessionHooks) {
                        hook.onLogSessionBatchEvent(sessionSeq, session, sentIds);
                    }
                }
            }
            for (LogTrace.LogRequestTraceCallback callback : requestCallbacks) {
                callback.onLogRequestResult(sent, Collections.unmodifiableList(ids));
            }
            if (!sent) {
                return;
            }
        }
    }

    /** POSTs JSON to the log server and returns the answer's data; a refusal throws. */
    static JSONObject post(String url, JSONObject body) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        NetworkClient.ReqContext context = new NetworkClient.ReqContext();
        String answer = NetworkClient.getDefault().postData(url, body.toString().getBytes(StandardCharsets.UTF_8), headers, context);
        JSONObject json = new JSONObject(answer);
        if (json.optInt("status_code", -1) != 0) {
            throw new IllegalStateException("refused: " + json.optString("message"));
        }
        JSONObject data = json.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    // ---- the app's life ----

    public static void onActivityCreate(Context context) {
        startSession();
    }

    /** The app came to the front: a session starts unless one runs. */
    public static void onResume(Context context) {
        startSession();
    }

    /** The app went to the back: what is queued goes out. */
    public static void onPause(Context context) {
        flush();
    }

    /** The app quits: what is queued goes out and the session ends. */
    public static void onQuit() {
        flush();
        String ended = sessionId;
        sessionId = null;
        if (ended != null) {
            for (ILogSessionHook hook : sessionHooks) {
                hook.onLogSessionTerminate(sessionSeq, ended, new JSONObject());
            }
        }
    }

    private static void startSession() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            sessionSeq++;
            for (ILogSessionHook hook : sessionHooks) {
                hook.onLogSessionStart(sessionSeq);
            }
        }
    }

    /** The app's event filter class, reached by name. */
    private static final class Filters {
        private static final Class<?> TYPE = find();

        private static Class<?> find() {
            try {
                return Class.forName("com.bytedance.applog.filter.EventFilter");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** Calls the filter's (or, with no target, its class's) method of that name; null when it can't. */
        static Object call(String name, Object target, Object... args) {
            if (TYPE == null) {
                return null;
            }
            for (Method method : TYPE.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        return method.invoke(target, args);
                    } catch (ReflectiveOperationException | IllegalArgumentException e) {
                        Log.w(TAG, "event filter " + name + ": " + e);
                        return null;
                    }
                }
            }
            return null;
        }
    }

    private static AppContext filterContext() {
        return new AppContext() {
            @Override
            public Context getContext() {
                return config.context;
            }

            @Override
            public Monitor getMonitor() {
                return monitor;
            }

            @Override
            public IAppLogLogger getLogger() {
                return (tags, message, throwable) -> Log.e(TAG, tags + " " + message, throwable);
            }
        };
    }
}
