/*
 * Fans one onLaunch call out to every registered LaunchListener, so the holder can stand in as a
 * single listener. Nulls are ignored on add and remove. An observer that throws is logged through
 * the app context's logger, without stopping the others or reaching the caller. The copy-on-write
 * set lets observers be added or removed while a dispatch walks a snapshot.
 */
package com.bytedance.applog.observer;

import com.bytedance.applog.AppContext;
import com.bytedance.applog.LaunchListener;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArraySet;

public class LaunchObserverHolder implements LaunchListener {
    private final CopyOnWriteArraySet<LaunchListener> observers = new CopyOnWriteArraySet<>();
    private final AppContext appContext;

    public void addObserver(LaunchListener observer) {
        if (observer!=null) {
            observers.add(observer);
        }
    }

    public void removeObserver(LaunchListener observer) {
        if (observer!=null) {
            observers.remove(observer);
        }
    }

    public LaunchObserverHolder(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onLaunch(String type, long launchTime, boolean tag) {
        for (LaunchListener observer : observers) {
            try {
                observer.onLaunch(type, launchTime, tag);
            } catch (Throwable throwable) {
                appContext.getLogger().error(Collections.singletonList("LaunchObserverHolder"), "invoke onLaunch callback failed", throwable);
            }
        }
    }
}
