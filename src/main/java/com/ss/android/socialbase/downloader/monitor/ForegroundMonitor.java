/*
 * Process-wide singleton that tracks whether the app is in the foreground and tells listeners when
 * that changes. register hooks activity lifecycle callbacks onto the Application once. Starting or
 * resuming an activity while no activity hash is tracked fires onForeground, and stopping the
 * tracked activity clears the hash and fires onBackground. foregroundState caches the answer;
 * until a callback sets it, the first query asks ActivityManager. Listeners live in a list guarded
 * by its own lock and are notified from a copy.
 */
package com.ss.android.socialbase.downloader.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForegroundMonitor {
    private final List<ForegroundListener> listeners = new ArrayList();
    /**
     * Hash of the activity currently tracked; 0 means none, and leaving 0 is what triggers
     * onForeground.
     */
    private int activityHash;
    private Application application;
    /**
     * -1 unknown, 0 background, 1 foreground; volatile because callbacks and queries may run on
     * different threads.
     */
    private volatile int foregroundState = -1;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        // Example: hash 0, activity A starts, so hash becomes A's and onForeground fires; then B
        // starts, previousHash is nonzero, hash becomes B's and nothing fires.
        public void onActivityStarted(Activity activity) {
            ForegroundMonitor.this.activityRef = new WeakReference(activity);
            int previousHash = ForegroundMonitor.this.activityHash;
            int activityHash = previousHash;
            // A null activity keeps the previous hash.
            if (activity != null) {
                activityHash = activity.hashCode();
            }
            ForegroundMonitor.this.activityHash = activityHash;
            ForegroundMonitor.this.paused = false;
            if (previousHash == 0) {
                ForegroundMonitor.this.notifyForeground();
            }
        }

        public void onActivityResumed(Activity activity) {
            int previousHash = ForegroundMonitor.this.activityHash;
            int activityHash = previousHash;
            ForegroundMonitor.this.paused = false;
            if (activity != null) {
                activityHash = activity.hashCode();
            }
            ForegroundMonitor.this.activityHash = activityHash;
            if (previousHash == 0) {
                ForegroundMonitor.this.notifyForeground();
            }
        }

        public void onActivityStopped(Activity activity) {
            // Only the tracked activity's stop counts: after A then B started, stopping A leaves
            // B's hash in place and fires nothing.
            if (!(activity == null || activity.hashCode() != ForegroundMonitor.this.activityHash)) {
                ForegroundMonitor.this.activityHash = 0;
                ForegroundMonitor.this.notifyBackground();
            }
            ForegroundMonitor.this.paused = false;
        }

        public void onActivityPaused(Activity activity) {
            ForegroundMonitor.this.paused = true;
            // With nothing tracked, a pausing activity is adopted silently, so a following resume
            // of it fires no onForeground while its stop still fires onBackground.
            if (ForegroundMonitor.this.activityHash == 0 && activity != null) {
                ForegroundMonitor.this.activityHash = activity.hashCode();
            }
        }
    };
    private volatile boolean paused = false;
    private WeakReference<Activity> activityRef;

    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }

    private void notifyForeground() {
        // State is written before listeners run so a listener querying isForeground already sees
        // 1.
        this.foregroundState = 1;
        // Iterating a copy lets listeners add or remove themselves during the callback without
        // holding the lock.
        Object[] snapshotListeners = snapshotListeners();
        if (snapshotListeners != null) {
            for (Object listener : snapshotListeners) {
                ((ForegroundListener) listener).onForeground();
            }
        }
    }

    private void notifyBackground() {
        this.foregroundState = 0;
        Object[] snapshotListeners = snapshotListeners();
        if (snapshotListeners != null) {
            for (Object listener : snapshotListeners) {
                ((ForegroundListener) listener).onBackground();
            }
        }
    }

    /**
     * Returns null for an empty list, which both notify methods check before looping.
     */
    private Object[] snapshotListeners() {
        synchronized (this.listeners) {
            Object[] array;
            if (this.listeners.size() > 0) {
                array = this.listeners.toArray();
            } else {
                array = null;
            }
            return array;
        }
    }

    public void removeListener(ForegroundListener foregroundListener) {
        synchronized (this.listeners) {
            this.listeners.remove(foregroundListener);
        }
    }

    public void addListener(ForegroundListener foregroundListener) {
        // Null and already-present listeners are ignored.
        if (foregroundListener != null) {
            synchronized (this.listeners) {
                if (!this.listeners.contains(foregroundListener)) {
                    this.listeners.add(foregroundListener);
                }
            }
        }
    }

    /**
     * Only an Application context registers; any other context is ignored. The check is repeated
     * under the lock so the callbacks are registered at most once.
     */
    public void register(Context context) {
        if (this.application != null) {
            return;
        }
        if (context instanceof Application) {
            synchronized (this) {
                if (this.application == null) {
                    Application application2 = (Application) context;
                    this.application = application2;
                    application2.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                }
            }
        }
    }

    public boolean isBackground() {
        return getForegroundState() == 0;
    }

    public boolean isForeground() {
        return getForegroundState() == 1;
    }

    /**
     * Only consulted while the state is -1; the computed answer is cached, so ActivityManager is
     * queried at most until a value is stored.
     */
    private int getForegroundState() {
        int i = this.foregroundState;
        if (i != -1) {
            return i;
        }
        int state = isAppOnForeground() ? 1 : 0;
        this.foregroundState = state;
        return state;
    }

    /**
     * Returns false when not registered, when no process list is available, or on any exception;
     * otherwise true only if a process named like the package has foreground importance.
     */
    private boolean isAppOnForeground() {
        List<ActivityManager.RunningAppProcessInfo> list;
        try {
            Context context = this.application;
            if (context == null) {
                return false;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            list = activityManager.getRunningAppProcesses();
            if (list == null || list.isEmpty()) {
                return false;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                // 100 is the foreground importance level
                if (runningAppProcessInfo.importance == 100 && TextUtils.equals(runningAppProcessInfo.processName, packageName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    private ForegroundMonitor() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, which the JVM
     * makes thread-safe.
     */
    private static class SingletonHolder {
        private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

        private SingletonHolder() {
        }
    }

    public static ForegroundMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
