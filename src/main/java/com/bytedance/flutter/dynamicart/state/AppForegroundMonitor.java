/*
 * Counts started activities through Application lifecycle callbacks. Listeners hear about it when
 * the count goes from 0 to 1 (enter foreground) and from 1 to 0 (enter background). The first
 * 0-to-1 step also fires onFirstStart, before onEnterForeground, and a listener added after that
 * step misses it. Activities already started before register are never counted.
 */
package com.bytedance.flutter.dynamicart.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  usage:
 *      AppForegroundMonitor.getInstance().addListener(AppStateListener listener)
 *      AppForegroundMonitor.getInstance().register(Application application)
 */
public class AppForegroundMonitor {

    /**
     * Number of activities started and not yet stopped since register; zero means background.
     */
    private int activityCount = 0;

    /**
     * Activities counted in activityCount; removed again when they stop.
     */
    private final Set<Activity> startedActivities = new HashSet<>();

    private boolean isBackground = true;

    private List<AppStateListener> listeners = new ArrayList<>();

    /**
     * Created lazily by getInstance with a double-checked lock.
     */
    private static AppForegroundMonitor instance;

    private AppForegroundMonitor() {
    }

    public static AppForegroundMonitor getInstance() {
        if (instance == null) {
            synchronized (AppForegroundMonitor.class) {
                if (instance == null) {
                    instance = new AppForegroundMonitor();
                }
            }
        }
        return instance;
    }

    public AppForegroundMonitor register(Application application) {
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the 0-to-1 step notifies; later starts just raise the count. Listeners run
                // before the count rises, so each one runs while activityCount is still 0.
                if (activityCount == 0) {
                    isBackground = false;
                    if (!firstStartDone) {
                        for (AppStateListener listener : listeners) {
                            listener.onFirstStart();
                        }
                        // Set after the onFirstStart loop, so onFirstStart is sent at most once
                        // for this monitor.
                        firstStartDone = true;
                    }
                    for (AppStateListener listener : listeners) {
                        listener.onEnterForeground();
                    }
                }
                activityCount++;
                startedActivities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stops of activities that were never counted are ignored so the count cannot go negative
                // for activities started before registration.
                if (!startedActivities.remove(activity)) {
                    return;
                }
                // Only the last counted stop notifies background; for example, two started
                // activities need two stops.
                activityCount--;
                if (activityCount == 0) {
                    isBackground = true;
                    for (AppStateListener listener : listeners) {
                        listener.onEnterBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        };
        application.registerActivityLifecycleCallbacks(callbacks);

        return this;
    }

    /**
     * False until the first foreground step has notified onFirstStart.
     */
    boolean firstStartDone;

    /**
     * Listeners are called in the order they were added; adding the same one twice makes it run
     * twice.
     */
    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

}
