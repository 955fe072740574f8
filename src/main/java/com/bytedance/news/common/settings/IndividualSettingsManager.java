/*
 * Manages one settings instance per settings id, each with its own lazily built configuration,
 * fetcher, local store and listener map. A caller first supplies a SettingsConfigFactory through
 * applySettings. The first later call to updateSettings or getSettings builds the config, and
 * either call throws if no factory was ever applied. updateSettings runs a background fetch, which
 * is refused outside the main process and throttled by two intervals. On a successful fetch the
 * response is stored and every listener is notified, either directly or on the main thread.
 */
package com.bytedance.news.common.settings;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.api.SettingsClient;
import com.bytedance.news.common.settings.api.SettingsLogger;
import com.bytedance.news.common.settings.api.SettingsResponse;
import com.bytedance.news.common.settings.api.annotation.ILocalSettings;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.internal.LocalSettingsStore;
import com.bytedance.news.common.settings.internal.NetworkChecker;
import com.bytedance.news.common.settings.internal.SettingsCache;
import com.bytedance.news.common.settings.internal.SettingsClientFactory;
import com.bytedance.news.common.settings.internal.SettingsFetcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 支持多个独立模块动态配置的Settings管理类
 */
public class IndividualSettingsManager {
    /**
     * This Handler is bound to the main looper, so callbacks posted through it run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The value records whether that listener must be called on the main thread.
     */
    private final ConcurrentHashMap<SettingsUpdateListener, Boolean> listeners = new ConcurrentHashMap<>();
    private final SettingsFetcher fetcher = new SettingsFetcher();
    private final LocalSettingsStore localStore = new LocalSettingsStore();
    /**
     * Time of the last successful fetch, compared against the config's update interval.
     */
    private long lastFetchTime = 0;
    /**
     * Time of the last attempted request, successful or not, compared against the request
     * interval.
     */
    private long lastForceTime = 0;

    private String settingsId;
    /**
     * Set for the span of a request so that updateSettings skips scheduling another one.
     */
    private volatile boolean fetching = false;
    private volatile SettingsConfig config;
    /**
     * Holds a pending factory until ensureConfigured consumes it.
     */
    private volatile SettingsConfigFactory configFactory;

    private static final ConcurrentMap<String, IndividualSettingsManager> instances = new ConcurrentHashMap<>();

    public static IndividualSettingsManager getInstance(String id) {
        // Both null and empty ids are rejected.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("settingsId不能为空");
        }

        IndividualSettingsManager instance = instances.get(id);
        if (instance == null) {
            synchronized (IndividualSettingsManager.class) {
                instance = instances.get(id);
                if (instance == null) {
                    instance = new IndividualSettingsManager(id);
                    // Creation happens under the class lock, so each id maps to exactly one
                    // manager.
                    instances.putIfAbsent(id, instance);
                }
            }
        }

        return instance;
    }

    /**
     * The config is built from the pending factory and stamped with this manager's id, after which
     * the factory is cleared. A later applySettings therefore replaces the config on the next
     * call, not at once.
     */
    private void ensureConfigured() {
        if (configFactory != null) {
            synchronized (this) {
                if (configFactory != null) {
                    SettingsConfig tempConfig = configFactory.create();
                    tempConfig.setSettingsId(this.settingsId);
                    // This sets the context for SettingsCache as a whole, not just for this id.
                    SettingsCache.setContext(tempConfig.getContext());
                    config = tempConfig;
                }
                configFactory = null;
            }
        }
        if (config == null) {
            throw new IllegalStateException("IndividualManager尚未被配置");
        }
    }

    public void applySettings(SettingsConfigFactory configFactory) {
        // The factory is only stored here; ensureConfigured builds the config later.
        this.configFactory = configFactory;
    }

    public void updateSettings(final boolean force) {
        ensureConfigured();
        if (fetching) return;

        config.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                fetchSettings(force);
            }
        });
    }

    private IndividualSettingsManager(String settingsId) {
        this.settingsId = settingsId;
    }

    /**
     * The new data is stored first, so listeners see the updated client. Listeners are notified
     * only when a client exists for the config's settings key.
     */
    private void applyResponse(SettingsResponse response) {
        if (response.settingsData != null) {
            fetcher.updateSettings(response.settingsData, config);
        }
        final SettingsClient client = SettingsClientFactory.getInstance(SettingsCache.getContext())
                .getClient(config.getSettingsKey());
        if (client != null) {
            // 通知观察者
            for (final Map.Entry<SettingsUpdateListener, Boolean> entry : listeners.entrySet()) {
                if (entry.getValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            entry.getKey().onSettingsUpdate(client);
                        }
                    });
                } else {
                    // Listeners flagged false run synchronously on the executor thread doing the
                    // fetch.
                    entry.getKey().onSettingsUpdate(client);
                }
            }
        }
    }

    private void fetchSettings(boolean force) {
        // Without a provider or its config, the process is treated as the main one.
        SettingsConfigProvider configProvider = ServiceManager.getService(SettingsConfigProvider.class);
        boolean isMainProcess = true;
        if (configProvider != null && configProvider.getConfig() != null) {
            isMainProcess = configProvider.getConfig().isMainProcess();
            SettingsLogger settingsLogger = configProvider.getConfig().getLogger();
            if (settingsLogger != null) {
                settingsLogger.log("IndividualManager", "isMainProcess = " + isMainProcess);
            }
        }
        if (!isMainProcess) {
            if (configProvider != null && configProvider.getConfig() != null) {
                SettingsLogger settingsLogger = configProvider.getConfig().getLogger();
                if (settingsLogger != null) {
                    settingsLogger.log("IndividualManager",
                            "settings 请求不可以在非主进程请求，否则会出现子进程请求覆盖主进程的结果");
                    if (settingsLogger.isDebug()) {
                        // In debug builds a fetch from another process fails loudly instead of
                        // being silently skipped.
                        throw new IllegalStateException(
                                "settings 请求不可以在非主进程请求，否则会出现子进程请求覆盖主进程的结果");
                    }
                }
            }
            return;
        }

        long now = System.currentTimeMillis();
        // Both timestamps start at 0, so the first unforced call passes once the network is up.
        // Example: with an update interval of 3600000 and a last success 7200000 ms ago, the fetch
        // goes ahead.
        if (force || (now - lastFetchTime > config.getUpdateInterval()
                && NetworkChecker.isNetworkAvailable(config.getContext()))) {
            // This second gate limits retries. After a failed request, lastFetchTime stays old,
            // but a new attempt must still wait out the request interval. Force bypasses both
            // gates.
            if (force || now - lastForceTime > config.getRequestInterval()) {
                fetching = true;
                lastForceTime = now;

                try {
                    SettingsResponse response = config.getRequestService().request();
                    if (response != null && response.success) {
                        applyResponse(response);
                        // lastFetchTime advances only on success, so a failed request leaves the
                        // update interval already expired.
                        lastFetchTime = now;
                    }
                } finally {
                    // The flag is reset in a finally block, so an exception from request() does not
                    // block later schedules.
                    fetching = false;
                }
            }
        }
    }

    public <T> T getSettings(final Class<T> tClass) {
        ensureConfigured();

        // Types extending ISettings come from fetched data and types extending ILocalSettings from
        // local storage; any other type is rejected.
        if (ISettings.class.isAssignableFrom(tClass)) {
            return fetcher.obtainSettings(tClass, config, settingsId);
        } else if (ILocalSettings.class.isAssignableFrom(tClass)) {
            return localStore.obtainSettings(tClass, config, settingsId);
        } else {
            throw new IllegalArgumentException("tClass必须是ISettings或ILocalSettings的子类");
        }
    }
}
