package com.bytedance.applog.observer;

import com.bytedance.applog.SessionListener;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class SessionObserverHolder implements SessionListener {
    /**
     * Copy-on-write set lets observers be added or removed during dispatch without breaking the
     * iteration.
     */
    private final CopyOnWriteArraySet<SessionListener> observers = new CopyOnWriteArraySet<>();

    public void addObserver(SessionListener observer) {
        if (observer!=null) {
            observers.add(observer);
        }
    }

    public void removeObserver(SessionListener observer) {
        if (observer!=null) {
            observers.remove(observer);
        }
    }

    @Override
    public void onSessionStart(long sessionStart, String sessionKey) {
        // Unlike the launch holder, exceptions here are not caught, so one failing observer stops
        // the rest and reaches the caller.
        for (SessionListener observer : observers) {
            observer.onSessionStart(sessionStart, sessionKey);
        }
    }

    @Override
    public void onSessionBatchEvent(long batchInterval, String batchParams, JSONObject batchEvent) {
        for (SessionListener observer : observers) {
            observer.onSessionBatchEvent(batchInterval, batchParams, batchEvent);
        }
    }

    @Override
    public void onSessionTerminate(long sessionTerminate, String sessionKey, JSONObject terminateEvent) {
        for (SessionListener observer : observers) {
            observer.onSessionTerminate(sessionTerminate, sessionKey, terminateEvent);
        }
    }
}
