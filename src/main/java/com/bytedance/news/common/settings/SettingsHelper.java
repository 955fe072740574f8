/*
 * Static app-wide settings entry: it hands out the settings client for a context and keeps a
 * registry of update listeners, each tagged with its callback thread.
 */
package com.bytedance.news.common.settings;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.news.common.settings.api.SettingsClient;
import com.bytedance.news.common.settings.internal.LocalSettingsStore;
import com.bytedance.news.common.settings.internal.SettingsClientFactory;
import com.bytedance.news.common.settings.internal.SettingsFetcher;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings管理类
 */
public class SettingsHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ConcurrentHashMap<SettingsUpdateListener, Boolean> listeners = new ConcurrentHashMap<>();
    private static final SettingsFetcher fetcher = new SettingsFetcher();
    private static final LocalSettingsStore localStore = new LocalSettingsStore();
    private static long lastFetchTime = 0;
    private static long lastForceTime = 0;

    private static volatile boolean fetching = false;

    /**
     * An Application context is used as is; any other context is swapped for its application
     * context, so every caller reaches the same app-wide client factory.
     */
    public static SettingsClient getSettingsClient(Context context) {
        if (context instanceof Application) {
            return SettingsClientFactory.getInstance(context).getClient("");
        }
        return SettingsClientFactory.getInstance(context.getApplicationContext()).getClient("");
    }

    public static void addListener(SettingsUpdateListener listener, boolean callInMainThread) {
        // Adding the same listener again replaces its thread flag rather than registering it
        // twice.
        listeners.put(listener, callInMainThread);
    }
}
