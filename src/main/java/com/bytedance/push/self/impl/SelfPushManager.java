package com.bytedance.push.self.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.push.PushLogger;
import com.bytedance.push.PushClient;
import com.bytedance.push.settings.SettingsManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The maker's own push channel (its long connection is not rebuilt; a pull stands in for it):
 * while started it asks the push server for this device's messages now and every PULL_INTERVAL_S
 * seconds, and starts BDPushService with each one ("message_data"), as the connection would. The
 * device is the one the app synced (PushClient.a().a(params, force), "device_id"). A message whose id it
 * delivered before (the last MAX_IDS, kept in SelfPushLocalSettings) is not delivered again. The
 * setting ep.server.url sends the requests to the server replacement.
 */
public final class SelfPushManager {
    public static final String PULL_URL = "https://push.example/push/self/pull/";
    public static final long PULL_INTERVAL_S = 60;
    public static final int MAX_IDS = 100;
    private static final SelfPushManager INSTANCE = new SelfPushManager();
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> task;
    private Context appContext;

    private SelfPushManager() {
    }

    public static SelfPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        if (task != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = app;
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "self-push");
                thread.setDaemon(true);
                return thread;
            });
        }
        task = executor.scheduleWithFixedDelay(() -> pull(app), 0, PULL_INTERVAL_S, TimeUnit.SECONDS);
    }

    public synchronized void stop(Context context) {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    /** Asks for the device's messages at once, when started. */
    public synchronized void pullNow() {
        if (task != null) {
            Context app = appContext;
            executor.execute(() -> pull(app));
        }
    }

    public synchronized boolean isStarted() {
        return task != null;
    }

    /** Asks the push server for the device's messages and hands each to the push service. */
    void pull(Context context) {
        String deviceId = PushClient.a().c("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            byte[] body = new JSONObject().put("device_id", deviceId).toString().getBytes(StandardCharsets.UTF_8);
            JSONObject answer = new JSONObject(NetworkClient.getDefault().postData(PULL_URL, body, headers, new NetworkClient.ReqContext()));
            JSONObject data = answer.optJSONObject("data");
            JSONArray messages = data == null ? null : data.optJSONArray("messages");
            SelfPushLocalSettings local = SettingsManager.obtain(context, SelfPushLocalSettings.class);
            List<String> delivered = new ArrayList<>(Arrays.asList(TextUtils.split(local.getSelfPushMessageIds(), ",")));
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject message = messages.optJSONObject(i);
                String id = message == null ? null : String.valueOf(message.optLong("id"));
                if (message == null || delivered.contains(id)) {
                    continue;
                }
                delivered.add(id);
                context.startService(new Intent(context, BDPushService.class).putExtra("message_data", message.toString()));
            }
            while (delivered.size() > MAX_IDS) {
                delivered.remove(0);
            }
            local.setSelfPushMessageIds(TextUtils.join(",", delivered));
        } catch (Exception e) {
            PushLogger.getLogger().error("SelfPush", "pull failed: " + e);
        }
    }
}
