package com.ss.android.videoshop.c;

import com.ss.android.videoshop.event.BaseEvent;

/**
 * The player library's layer event under its short name: the first commit's
 * com.ss.android.videoshop.event.BaseEvent (an event type number with an optional payload) that
 * the video context hands to its media view and layers.
 */
public class c_2 extends BaseEvent {
    public c_2(int eventType) {
        super(eventType);
    }

    public c_2(int eventType, Object payload) {
        super(eventType, payload);
    }
}
