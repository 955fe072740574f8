/*
 * Routes event callbacks to listeners grouped by an integer event code. addListener creates a
 * code's set on first use and adds the listener to it. Each dispatch method looks up the code's
 * set and calls one EventListener2 method on every listener in it, and does nothing for codes
 * never registered. The map is a ConcurrentHashMap of CopyOnWriteArraySets, so registration and
 * dispatch can run on different threads, and each dispatch iterates a snapshot of the set.
 */
package com.bytedance.applog.observer;

import com.bytedance.applog.EventListener2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventDispatcher {
    private final Map<Integer, CopyOnWriteArraySet<EventListener2>> listeners = new ConcurrentHashMap<>();

    /**
     * Codes are boxed Integers compared by value, so any int equal to a registered code finds its
     * set.
     */
    public boolean isUnregistered(int eventCode) {
        return !listeners.containsKey(Integer.valueOf(eventCode));
    }

    public void addListener(int eventCode, EventListener2 listener) {
        // Check-then-put runs under a lock so that threads registering the same code at once
        // share one set.
        synchronized (listeners) {
            if (isUnregistered(eventCode)) {
                listeners.put(Integer.valueOf(eventCode), new CopyOnWriteArraySet<>());
            }
        }
        // A null listener still registers the code: isUnregistered turns false, but dispatches
        // then find an empty set and call nobody.
        if (listener!=null) {
            final CopyOnWriteArraySet<EventListener2> set = listeners.get(Integer.valueOf(eventCode));
            if (set!=null) {
                set.add(listener);
            }
        }
    }

    public void dispatchMiscEvent(int eventCode, String eventName, JSONObject params) {
        if (isUnregistered(eventCode)) {
            return;
        }
        final CopyOnWriteArraySet<EventListener2> set = listeners.get(Integer.valueOf(eventCode));
        if (set==null) {
            return;
        }
        for (EventListener2 listener : set) {
            listener.onMiscEvent(eventName, params);
        }
    }

    public void dispatchEventV3(int eventCode, String eventName, JSONObject params) {
        if (isUnregistered(eventCode)) {
            return;
        }
        final CopyOnWriteArraySet<EventListener2> set = listeners.get(Integer.valueOf(eventCode));
        if (set==null) {
            return;
        }
        for (EventListener2 listener : set) {
            listener.onEventV3(eventName, params);
        }
    }

    public void dispatchEvent(int eventCode, String category, String tag, String label, long value, long extValue, String extraObj) {
        if (isUnregistered(eventCode)) {
            return;
        }
        final CopyOnWriteArraySet<EventListener2> set = listeners.get(Integer.valueOf(eventCode));
        if (set==null) {
            return;
        }
        for (EventListener2 listener : set) {
            listener.onEvent(category, tag, label, value, extValue, extraObj);
        }
    }
}
