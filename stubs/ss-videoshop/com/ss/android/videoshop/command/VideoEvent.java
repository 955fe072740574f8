package com.ss.android.videoshop.command;

/**
 * Stand-in for the player library's video event as a play listener hears it
 * ({@code VideoPlayerListener.onVideoEvent}): a command's number and its payload.
 */
public class VideoEvent {
    private final int type;
    private final Object params;

    public VideoEvent(int type, Object params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public Object getParams() {
        return params;
    }
}
