/*
 * Process-wide detector of whether the app is in the foreground or the background. get hands out
 * one lazily created instance, and register adds a callback and hooks the instance into the
 * application's activity lifecycle once. release unhooks it only after every callback has been
 * removed. The started-activity count changes under the instance lock, and only its change to or
 * from zero is announced to the callbacks, outside the lock.
 */
package com.ss.video.rtc.oner.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered callbacks when the app goes to the foreground (state 1) or the background
 * (state 0), counting started activities through the application's lifecycle callbacks.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_ACTIVE = 1;

    public interface Callback {
        void onStateChanged(int state);
    }

    private static AppMonitor sInstance;

    /**
     * Copy-on-write list, so notifyState can iterate it without holding the lock while register or
     * unRegister change it.
     */
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mListening = false;
    private int mStartedActivities = 0;
    /**
     * Weakly keyed set of the activities counted as started. A stop lowers the count only for an
     * activity whose start was counted, so a stop for an activity started before listening began
     * leaves the count alone, and activities held here can still be collected.
     */
    private final Set<Activity> mCountedActivities =
            Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    /**
     * Stays false until the first start arrives, so isForeground reports true before any activity
     * event has been seen.
     */
    private boolean mSeenActivity = false;

    /**
     * The context argument is not used here; the one instance is shared across the process.
     */
    public static synchronized AppMonitor get(Context context) {
        if (sInstance == null) {
            sInstance = new AppMonitor();
        }
        return sInstance;
    }

    /**
     * A callback already present is not added twice; the lifecycle hook is added only when the
     * application context is an Application.
     */
    public synchronized AppMonitor register(Context context, Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        if (!mListening && context != null
                && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            mListening = true;
        }
        return this;
    }

    public synchronized AppMonitor unRegister(Callback callback) {
        mCallbacks.remove(callback);
        return this;
    }

    /**
     * Stops listening to the application once no callback is left.
     */
    public synchronized void release(Context context) {
        if (mCallbacks.isEmpty() && mListening && context != null
                && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            mListening = false;
        }
    }

    public synchronized boolean isForeground() {
        return !mSeenActivity || mStartedActivities > 0;
    }

    private void notifyState(int state) {
        for (Callback callback : mCallbacks) {
            callback.onStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean becameActive;
        synchronized (this) {
            mSeenActivity = true;
            mCountedActivities.add(activity);
            // The post-increment compares the old value, so only the change from 0 to 1 reports
            // active; a second started activity (1 to 2) reports nothing.
            becameActive = mStartedActivities++ == 0;
        }
        if (becameActive) {
            notifyState(STATE_ACTIVE);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean becameBackground;
        synchronized (this) {
            if (mCountedActivities.remove(activity) && mStartedActivities > 0) {
                mStartedActivities--;
            }
            // Background is reported whenever the count is zero after this stop, which also
            // happens for a stop of an uncounted activity while the count is already zero.
            becameBackground = mStartedActivities == 0;
        }
        if (becameBackground) {
            notifyState(STATE_BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
