/*
 * Tracks whether the app is in the foreground by counting started activities, and forwards
 * lifecycle events to registered listeners. The count goes up in onActivityStarted and down in
 * onActivityStopped. Stops and restarts caused by a configuration change are skipped, so a
 * rotation produces no background or foreground event. Each dispatch first copies the listener
 * list under its lock, then calls the listeners outside it. The monitor also holds a weak
 * reference to the last resumed activity so it can report that activity's name.
 */
package com.bytedance.apm6.foundation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.apm6.foundation.context.ApmConfig;
import com.bytedance.apm6.service.lifecycle.ActivityStateListener;
import com.bytedance.apm6.service.lifecycle.ForegroundProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks, ForegroundProvider {
    /**
     * Started activities, not counting configuration-change restarts; the foreground event fires
     * on 0 to 1 and the background event on 1 to 0.
     */
    private int startedCount;
    /**
     * Volatile because isForeground may be read off the main thread, while lifecycle callbacks
     * write it on the main thread.
     */
    private volatile boolean foreground;
    /**
     * Example, rotation: the stop sets this flag and the count stays 1; the restart clears it and
     * the count still stays 1.
     */
    private boolean pendingConfigChange;
    private final ArrayList<ActivityStateListener> listeners = new ArrayList<>();
    /**
     * Weak, so remembering the resumed activity does not keep it alive after it finishes.
     */
    private WeakReference<Activity> activityRef;
    /**
     * When non-null, reported instead of the activity's class name; cleared on every resume.
     */
    private String currentPage = null;

    @Override
    public boolean isForeground() {
        return foreground;
    }

    public ForegroundMonitor() {
        Application app = ApmConfig.getApplication();
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Listeners run on the returned snapshot, so a listener may add or remove listeners during
     * dispatch; never returns null.
     */
    private Object[] copyListeners() {
        Object[] array;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                array = listeners.toArray();
            } else {
                array = null;
            }
        }
        if (array == null) {
            return new Object[0];
        }
        return array;
    }

    @Override
    public String getCurrentActivityName() {
        // An empty string means nothing has resumed yet or the activity was already collected.
        if (activityRef == null) {
            return "";
        }
        final Activity activity = activityRef.get();
        if (activity == null) {
            return "";
        }
        if (currentPage == null) {
            // getCanonicalName can be null for anonymous or local classes.
            return activity.getClass().getCanonicalName();
        }
        return currentPage;
    }

    @Override
    public void addListener(final ActivityStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(final ActivityStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void dispatchForeground(Activity activity) {
        final Object[] array = copyListeners();
        for (Object o : array) {
            ActivityStateListener activityStateListener = ((ActivityStateListener) o);
            activityStateListener.onForeground(activity);
        }
    }

    private void dispatchBackground(Activity activity) {
        final Object[] array = copyListeners();
        for (Object o : array) {
            ActivityStateListener activityStateListener = ((ActivityStateListener) o);
            activityStateListener.onBackground(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        final Object[] array = copyListeners();
        for (Object o : array) {
            ActivityStateListener activityStateListener = ((ActivityStateListener) o);
            activityStateListener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Stored before listeners run, so a listener calling getCurrentActivityName sees this
        // activity.
        activityRef = new WeakReference<>(activity);
        currentPage = null;
        final Object[] array = copyListeners();
        for (Object o : array) {
            ActivityStateListener activityStateListener = ((ActivityStateListener) o);
            activityStateListener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop caused by a configuration change leaves the count and foreground flag untouched.
        if (activity.isChangingConfigurations()) {
            pendingConfigChange = true;
        } else {
            --startedCount;
            if (startedCount == 0) {
                foreground = false;
                dispatchBackground(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        final Object[] array = copyListeners();
        for (Object o : array) {
            ActivityStateListener activityStateListener = ((ActivityStateListener) o);
            activityStateListener.onActivityStarted(activity);
        }
        // Per-activity started callbacks fire before the foreground transition is evaluated.
        if (pendingConfigChange) {
            pendingConfigChange = false;
        } else {
            ++startedCount;
            if (startedCount == 1) {
                foreground = true;
                dispatchForeground(activity);
            }
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final Object[] array = copyListeners();
        for (Object o : array) {
            ActivityStateListener activityStateListener = ((ActivityStateListener) o);
            activityStateListener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
