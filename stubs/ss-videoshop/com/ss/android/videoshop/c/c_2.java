package com.ss.android.videoshop.c;

/**
 * Stand-in for the player library's layer event under its short name: an event type number that
 * the video context hands to its media view. (The first commit's com.ss.android.videoshop.event
 * .BaseEvent is not in the build; stubs may not lean on it.)
 */
public class c_2 {
    private final int eventType;

    public c_2(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
