package com.ss.video.rtc.oner.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The oner layer's own event bus: reports, SDK errors and signaling go through it to whichever
 * component subscribed.
 */
public class OnerEventDispatcher {
    private static final EventBus sBus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    public static void register(Object subscriber) {
        if (subscriber != null && !sBus.isRegistered(subscriber)) {
            sBus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && sBus.isRegistered(subscriber)) {
            sBus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            sBus.post(event);
        }
    }
}
