package com.ss.android.videoshop.command;

/** Stand-in for the player library's video event that switches something on or off. */
public class StateVideoEvent extends VideoEvent {
    private final boolean enabled;

    public StateVideoEvent(int type, boolean enabled) {
        super(type, enabled);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
