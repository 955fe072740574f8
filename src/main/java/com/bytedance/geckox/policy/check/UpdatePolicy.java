/*
 * Removes duplicate on-demand checks. A key is built from the client, the group and the target
 * channels, and running maps each key in flight to a list of listeners. The first caller registers
 * the key and gets a JoinedListener that passes every event to that list. Later callers with the
 * same key add their listener and are told not to run. The key is dropped on onLocalVersion or
 * onUpdateFinish, and after that a new check can start.
 */
package com.bytedance.geckox.policy.check;

import android.util.Pair;

import com.bytedance.geckox.ClientConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.listener.CheckUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.Resources;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On-demand checks: a check of a group and targets that one of this client's checks is already
 * running joins it, and its listener is told what that check does from then on.
 */
public class UpdatePolicy {
    /**
     * Guarded by synchronizing on itself. Each list is a CopyOnWriteArrayList, so a listener can
     * join while events are being sent.
     */
    private final Map<String, List<CheckUpdateListener>> running = new HashMap<>();
    /**
     * init must run before intercept, because keyOf reads the client key from it.
     */
    private ClientConfig config;

    public void init(ClientConfig config) {
        this.config = config;
    }

    /**
     * True when the check joined a running one and must not be made.
     */
    public boolean intercept(String group, Map<String, List<CheckRequestBodyModel.TargetChannel>> targets,
                             OptionCheckUpdateParams options) {
        String key = keyOf(group, targets);
        List<CheckUpdateListener> listeners;
        synchronized (running) {
            List<CheckUpdateListener> joined = running.get(key);
            if (joined != null) {
                if (options.getListener() != null) {
                    // A caller that joins late hears only the events sent after this point.
                    joined.add(options.getListener());
                }
                return true;
            }
            listeners = new CopyOnWriteArrayList<>();
            if (options.getListener() != null) {
                listeners.add(options.getListener());
            }
            running.put(key, listeners);
        }
        // The caller's own listener is already in the list, so replacing it here loses nothing.
        options.setListener(new JoinedListener(key, listeners));
        return false;
    }

    /**
     * After removal, the next check with this key starts a new run instead of joining.
     */
    private void finish(String key) {
        synchronized (running) {
            running.remove(key);
        }
    }

    /**
     * The TreeMap sorts the access keys, so the order of entries in the map does not change the
     * key, but channel order within a list does. For example, group "g" with {a=[x, y]} gives
     * "<client>|g|{a=[x, y]}". Null targets and an empty map give the same key.
     */
    private String keyOf(String group, Map<String, List<CheckRequestBodyModel.TargetChannel>> targets) {
        Map<String, List<String>> names = new TreeMap<>();
        if (targets != null) {
            for (Map.Entry<String, List<CheckRequestBodyModel.TargetChannel>> entry : targets.entrySet()) {
                List<String> channels = new ArrayList<>();
                for (CheckRequestBodyModel.TargetChannel target : entry.getValue()) {
                    channels.add(target.channelName);
                }
                names.put(entry.getKey(), channels);
            }
        }
        return config.getClientKey() + "|" + group + "|" + names;
    }

    /**
     * Tells every listener of the check; the check ends with onUpdateFinish, or with the local
     * versions when nothing is asked.
     */
    private final class JoinedListener extends CheckUpdateListener {
        private final String key;
        private final List<CheckUpdateListener> listeners;

        JoinedListener(String key, List<CheckUpdateListener> listeners) {
            this.key = key;
            this.listeners = listeners;
        }

        @Override
        public void onLocalVersion(UpdatePackage updatePackage, long version) {
            // Removed before notifying, so a listener that starts a new check from this callback
            // starts a fresh one.
            finish(key);
            for (CheckUpdateListener l : listeners) {
                l.onLocalVersion(updatePackage, version);
            }
        }

        @Override
        public void onCheckFail(UpdatePackage updatePackage, Throwable throwable) {
            for (CheckUpdateListener l : listeners) {
                l.onCheckFail(updatePackage, throwable);
            }
        }

        @Override
        public void onCheckServerVersionSuccess(Map<String, List<Pair<String, Long>>> localVersions,
                                                Map<String, List<UpdatePackage>> updates) {
            for (CheckUpdateListener l : listeners) {
                l.onCheckServerVersionSuccess(localVersions, updates);
            }
        }

        @Override
        public void onCheckServerVersionFail(Map<String, List<Pair<String, Long>>> localVersions, Throwable throwable) {
            for (CheckUpdateListener l : listeners) {
                l.onCheckServerVersionFail(localVersions, throwable);
            }
        }

        @Override
        public void onUpdateStart(UpdatePackage updatePackage) {
            for (CheckUpdateListener l : listeners) {
                l.onUpdateStart(updatePackage);
            }
        }

        @Override
        public void onDownloadSuccess(UpdatePackage updatePackage) {
            for (CheckUpdateListener l : listeners) {
                l.onDownloadSuccess(updatePackage);
            }
        }

        @Override
        public void onDownloadFail(UpdatePackage updatePackage, Throwable throwable) {
            for (CheckUpdateListener l : listeners) {
                l.onDownloadFail(updatePackage, throwable);
            }
        }

        @Override
        public void onActivateSuccess(UpdatePackage updatePackage) {
            for (CheckUpdateListener l : listeners) {
                l.onActivateSuccess(updatePackage);
            }
        }

        @Override
        public void onActivateFail(UpdatePackage updatePackage, Throwable throwable) {
            for (CheckUpdateListener l : listeners) {
                l.onActivateFail(updatePackage, throwable);
            }
        }

        @Override
        public void onUpdateSuccess(String channel, long version) {
            for (CheckUpdateListener l : listeners) {
                l.onUpdateSuccess(channel, version);
            }
        }

        @Override
        public void onUpdateFailed(String channel, Throwable throwable) {
            for (CheckUpdateListener l : listeners) {
                l.onUpdateFailed(channel, throwable);
            }
        }

        @Override
        public void onClean(String channel) {
            for (CheckUpdateListener l : listeners) {
                l.onClean(channel);
            }
        }

        @Override
        public void onUpdateFinish() {
            // Removed before notifying, for the same reason as in onLocalVersion.
            finish(key);
            for (CheckUpdateListener l : listeners) {
                l.onUpdateFinish();
            }
        }
    }

    /**
     * Settings of every update: how long a throttled check waits after the last one, and the
     * storage limits of a download (sizes in MB; 0 or below turns a limit off, see the storage
     * policies).
     */
    public static class UpdateConfig {
        /**
         * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
         */
        public long throttleIntervalMillis = 10 * 60 * 1000L;
        public boolean extremeLowStorageEnabled = true;
        public float lowStorageThreshold = 0f;
        public Resources lowStorageWhitelist;
        public float sensitiveStorageThreshold = 0f;
        public Resources sensitiveBlocklist;
    }
}
