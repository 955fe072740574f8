/*
 * Tracks the app's live activities and whether any of them is started, fed by the lifecycle
 * callbacks in ActivityCallbacks once they are registered with an Application. Created activities
 * go to the end of a shared list, so the last entry is the newest. Start and stop events move a
 * shared counter, and only its 0→1 and 1→0 steps flip the background flag and notify the
 * registered listeners. The callbacks lock on ActivityUtils.class, the same lock the synchronized
 * static methods take, so the list, the counter and the listeners change under one lock. Most
 * methods first ask PatchProxy; when it reports the call as supported, its result is returned and
 * the body is skipped.
 */
package com.bytedance.ep.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.common.utility.collection.ObserverList;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ActivityUtils {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Maintains the shared list and started count; resume, pause and save-state events are
     * ignored.
     */
    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, quickRedirect, false, 31411).isSupported) {
                return;
            }
            synchronized (ActivityUtils.class) {
                // Removing before adding means an activity created again moves to the end instead
                // of appearing twice.
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, quickRedirect, false, 31413).isSupported) {
                return;
            }
            synchronized (ActivityUtils.class) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, quickRedirect, false, 31412).isSupported) {
                return;
            }
            synchronized (ActivityUtils.class) {
                // Only the first start after the count reached zero means the app came to the
                // front. When switching from A to B, B starts before A stops, so the count goes
                // 1→2→1 and no listener fires.
                if (startedCount == 0) {
                    inBackground = false;
                    if (!listeners.isEmpty()) {
                        for (AppForegroundListener listener : listeners) {
                            if (listener != null) {
                                listener.onAppForeground();
                            }
                        }
                    }
                }
                ++startedCount;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, quickRedirect, false, 31414).isSupported) {
                return;
            }
            synchronized (ActivityUtils.class) {
                // The counter drops before the check, so the stop of the last started activity
                // (1→0) marks the app as in the background.
                --startedCount;
                if (startedCount == 0) {
                    inBackground = true;
                    if (!listeners.isEmpty()) {
                        for (AppForegroundListener listener : listeners) {
                            if (listener != null) {
                                listener.onAppBackground();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    public interface AppForegroundListener {
        void onAppForeground();
        void onAppBackground();
    }

    /**
     * Starts false, so the app counts as in front until a stop brings the count to zero; the
     * getters read it without taking the lock.
     */
    static boolean inBackground;
    /**
     * Ordered by creation, so the last entry is the top activity.
     */
    static final LinkedList<Activity> activities = new LinkedList<>();
    protected static int startedCount = 0;
    static final ObserverList<AppForegroundListener> listeners = new ObserverList<>();

    public static boolean isInBackground() {
        return inBackground;
    }

    /** Whether a player's cover image is loaded: only while the app is in front. */
    public static boolean shouldShowCover() {
        return !inBackground;
    }

    public synchronized static Activity getTopActivity() {
        Activity activity = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, quickRedirect, true, 31420);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // An empty list gives null.
        if (!activities.isEmpty()) {
            activity = activities.getLast();
        }
        return activity;
    }

    public synchronized static Activity getValidTopActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, quickRedirect, true, 31416);
        if (result.isSupported) {
            return (Activity) result.result;
        }

        Activity activity = getTopActivity();
        // A finishing activity at the top is dropped from the list and the search repeats on the
        // next one. For example, [A, B] with B finishing removes B and returns A, and a list where
        // every activity is finishing ends empty and returns null. The recursion re-enters the
        // same class lock, which Java allows.
        if (activity != null && activity.isFinishing()) {
            activities.removeLast();
            return getValidTopActivity();
        }
        return activity;
    }

    public synchronized static Activity[] getActivities() {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, quickRedirect, true, 31417);
        if (result.isSupported) {
            return (Activity[]) result.result;
        }

        // Returns an array snapshot taken under the lock; later list changes do not affect it.
        return activities.toArray(new Activity[activities.size()]);
    }

    /**
     * The tracked activities, oldest first (the top one last); a copy, so callers can read it
     * without holding the lock.
     */
    public synchronized static List<Activity> getActivityStack() {
        return new ArrayList<>(activities);
    }

    public synchronized static void addListener(AppForegroundListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, null, quickRedirect, true, 31419).isSupported) {
            return;
        }

        // Null listeners are ignored, and a listener already registered is not added twice.
        if (listener == null) return;
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized static void removeListener(AppForegroundListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, null, quickRedirect, true, 31418).isSupported) {
            return;
        }

        if (listener == null) return;
        listeners.remove(listener);
    }
}
