/*
 * Holds a wrapped callback so EventBus can match it by identity on unregister.
 */
package com.bytedance.bdinstall.event;

public abstract class ListenerWrapper<Event, Listener> {
    private final Listener listener;

    Listener getListener() {
        return listener;
    }

    ListenerWrapper(Listener l) {
        this.listener = l;
    }
}
