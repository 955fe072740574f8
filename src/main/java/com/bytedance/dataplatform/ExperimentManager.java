/*
 * Resolves an experiment value for a key by trying a fixed chain of sources, and records which
 * source answered. init hands construction of the core to the shared background executor, and each
 * read first goes through ensureReady, which blocks until that task has finished. A sticky read
 * keeps its first non-null result, so later sticky reads of the key return it. A user id set
 * before the core exists is held and then applied by the init task.
 */
package com.bytedance.dataplatform;

import android.app.Application;

import com.bytedance.dataplatform.client.FallbackSupplier;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;

public class ExperimentManager {
    private static volatile ExperimentCore core;
    /**
     * Becomes true as soon as init has queued the core task, before the core is built; coreReady
     * marks the built core and is changed under lock.
     */
    private static volatile boolean initialized = false;
    private static volatile boolean coreReady = false;
    private static Object lock = new Object();
    private static volatile Future initFuture;
    private static Map<String, String> paramMap = new ConcurrentHashMap<String, String>();
    private static Set<String> blockedKeys = new ConcurrentSkipListSet<String>();
    private static boolean awaitInit = false;
    private static final Map<String, Object> stickyCache = new ConcurrentHashMap<String, Object>();
    private static SettingsSource settingsSource;
    private static ExposureListener exposureListener;
    /**
     * Guarded by lock; only the last id set before the core is ready is kept.
     */
    private static String pendingUserId;
    private static boolean libraFirst = false;

    public static void refresh() {
        ensureReady();
        core.refresh((Map) null);
    }

    /**
     * Waits up to ten seconds for init when awaitInit is set, throws if init was never called,
     * then blocks on the init task and wraps any failure of it in a RuntimeException.
     */
    private static void ensureReady() {
        if (!initialized && awaitInit) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        lock.wait(10 * 1000);
                    } catch (InterruptedException ignore) {
                    }
                }
            }
        }
        if (initFuture == null) throw new RuntimeException("ExperimentManager has not been init");
        try {
            initFuture.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getGroup(String key) {
        ensureReady();
        return core.getGroup(key);
    }

    public static void setUserId(String userId) {
        // Either the core is already ready, or the init task sees this pending id under the same
        // lock, so the id is not lost.
        synchronized (lock) {
            if (coreReady)
                core.setUserId(userId);
            else
                pendingUserId = userId;
        }
    }

    private static final Map<String, String> sourceByKey = new ConcurrentHashMap<String, String>();

    /**
     * Caches t only when record is set and t is non-null. It stores the source for the key and
     * passes the group, which goes back through ensureReady, to the listener.
     */
    private static <T> T recordResult(String key, T t, boolean record, String resultSource, FallbackSupplier<T> supplier) {
        if (record && t != null) stickyCache.put(key, t);
        sourceByKey.put(key, resultSource);
        if (exposureListener != null)
            exposureListener.reportExposure(key, t, resultSource, getGroup(key), supplier == null ? null : supplier.getParams());
        return t;
    }

    /**
     * Double-checked under lock, so only the first call queues the core task. A later call with a
     * non-null settings source only swaps the source and re-runs the provider setup.
     */
    public static void init(final Application application, final String appId, final boolean debug, final SettingsSource settingsSource, final ConfigFetcher configFetcher, final ExperimentLogger logger, final StatsSink statsSink) {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    initFuture = ExecutorHelper.submit(new Runnable() {
                        @Override
                        public void run() {
                            ExperimentManager.core = new ExperimentCore(application, appId, debug, configFetcher, logger, statsSink, paramMap, blockedKeys);
                            ExperimentManager.settingsSource = settingsSource;
                            ExperimentProvider.initProvider(application, settingsSource, configFetcher, core);
                            synchronized (lock) {
                                coreReady = true;
                                if (pendingUserId != null) core.setUserId(pendingUserId);
                            }
                        }
                    });
                    initialized = true;
                }
                // Wakes readers waiting in ensureReady; they then block on initFuture until the
                // core is built.
                lock.notifyAll();
            }
        } else if (settingsSource != null) {
            ExperimentManager.settingsSource = settingsSource;
            ExperimentProvider.initProvider(application, settingsSource, configFetcher, core);
        }
    }

    /**
     * Order: sticky cache, disabled, panel provider, then Libra and settings (Libra first when
     * libraFirst), then client, then default. With libraFirst false, no panel value and a setting
     * of "x", the result is "x" with source "setting".
     */
    public static <T> T getExperiment(String key, Type type, T defaultValue, boolean enable, boolean sticky, boolean upload, boolean queryCache, FallbackSupplier<T> supplier) {
        ensureReady();
        // The cached value is reused only if its runtime class equals type exactly; any exception
        // during reuse falls through to a fresh lookup.
        if (sticky && stickyCache.containsKey(key) && stickyCache.get(key).getClass() == type) {
            try {
                if (upload) core.uploadExposure(key);
                return recordResult(key, (T) stickyCache.get(key), sticky, "sticky", supplier);
            } catch (Exception ignore) {
            }
        }
        if (!enable) {
            // When sticky, this default is cached too, so later sticky reads return it with source
            // "sticky" even once enabled.
            return recordResult(key, defaultValue, sticky, "enable", supplier);
        }
        // 1. 实验平台
        T t = ExperimentProvider.fetchValue(key, type);
        if (t != null) return recordResult(key, t, sticky, "panel", supplier);

        // 2.1 Libra本地
        if (libraFirst) {
            t = core.getLibraValue(key, type, null, upload, queryCache);
            if (t != null) return recordResult(key, t, sticky, "libra", supplier);
        }

        // 3. appSetting
        if (settingsSource != null) {
            t = settingsSource.fetchSetting(key, type, null);
            if (t != null) return recordResult(key, t, sticky, "setting", supplier);
        }

        // 2.2 Libra本地
        if (!libraFirst) {
            t = core.getLibraValue(key, type, null, upload, queryCache);
            if (t != null) return recordResult(key, t, sticky, "libra", supplier);
        }

        // 4. 用户侧传入
        t = core.getClientValue(key, supplier, upload);
        if (t != null) return recordResult(key, t, sticky, "client", supplier);

        // 5. 端侧默认
        return recordResult(key, defaultValue, sticky, "default", supplier);
    }

}
