package com.ss.android.videoshop.settings;

/**
 * Stand-in for the player library's play settings (the maker's videoshop is not published): the
 * settings a play configuration starts from, and whether they are switched on.
 */
public class VideoSettings {
    private static final VideoSettings DEFAULT = new VideoSettings();

    private boolean enabled;

    /** The settings a new play configuration starts from. */
    public static VideoSettings getDefault() {
        return DEFAULT;
    }

    /** A fresh set of settings for one play entity. */
    public static VideoSettings getInstance() {
        return new VideoSettings();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The audio stream the video plays on (the platform's music stream). */
    public int getStreamType() {
        return android.media.AudioManager.STREAM_MUSIC;
    }
}
