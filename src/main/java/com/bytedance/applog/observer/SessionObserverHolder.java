/*
 * Fans the three session callbacks (start, batch and terminate) out to every registered
 * SessionListener, so the holder can be passed wherever one listener is expected. Observers live
 * in a copy-on-write set: adding the same observer twice keeps one entry, nulls are ignored, and
 * changes made during a dispatch do not affect the walk in progress.
 */
package com.bytedance.applog.observer;

import com.bytedance.applog.SessionListener;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class SessionObserverHolder implements SessionListener {
    private final CopyOnWriteArraySet<SessionListener> observers = new CopyOnWriteArraySet<>();

    public void addObserver(SessionListener observer) {
        if (observer!=null) {
            observers.add(observer);
        }
    }

    /**
     * Removing an observer that was never added does nothing.
     */
    public void removeObserver(SessionListener observer) {
        if (observer!=null) {
            observers.remove(observer);
        }
    }

    @Override
    public void onSessionStart(long sessionStart, String sessionKey) {
        // As in the launch holder, exceptions are caught per observer, so one failing observer
        // neither stops the rest nor reaches the caller.
        for (SessionListener observer : observers) {
            try {
                observer.onSessionStart(sessionStart, sessionKey);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSessionBatchEvent(long batchInterval, String batchParams, JSONObject batchEvent) {
        // Every observer receives the same batchEvent object, so a change one observer makes to it
        // is seen by the observers after it.
        for (SessionListener observer : observers) {
            try {
                observer.onSessionBatchEvent(batchInterval, batchParams, batchEvent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSessionTerminate(long sessionTerminate, String sessionKey, JSONObject terminateEvent) {
        for (SessionListener observer : observers) {
            try {
                observer.onSessionTerminate(sessionTerminate, sessionKey, terminateEvent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
