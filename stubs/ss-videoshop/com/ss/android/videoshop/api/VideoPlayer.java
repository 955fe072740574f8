package com.ss.android.videoshop.api;

/**
 * Stand-in for the player library's player as its layers see it (the maker's videoshop is not
 * published): the media view stand-in answers it.
 */
public interface VideoPlayer {
    /** Paused after playing. */
    boolean isPaused();

    /** Played to the end of what it plays. */
    boolean isCompleted();

    /** The player is taller than wide (the page in portrait). */
    default boolean isPortrait() {
        return false;
    }

    /** The player fills the screen. */
    default boolean isFullScreen() {
        return false;
    }

    /** The context the player lies in (a media view's own). */
    default android.content.Context getContext() {
        return null;
    }

    /** The video context of the player's page. */
    default com.ss.android.videoshop.context.VideoContext getVideoContext() {
        android.content.Context context = getContext();
        return context != null ? com.ss.android.videoshop.context.VideoContext.getVideoContext(context) : null;
    }

    /** Whether it plays an adaptive (multi-rendition) session; the stand-in player has none. */
    default boolean isAdaptiveSession() {
        return false;
    }

    /** Whether it waits for data; the stand-in player has what it plays at once. */
    default boolean isLoading() {
        return false;
    }

    /** Whether it plays a live stream; the stand-in player plays none. */
    default boolean isLive() {
        return false;
    }

    /** Whether it plays now. */
    default boolean isPlaying() {
        return false;
    }

    /** Its position in ms. */
    default long getCurrentPosition() {
        return 0L;
    }

    /** The duration of what it plays, in ms (0 while unknown). */
    default long getDuration() {
        return 0L;
    }

    /** The video model of what it plays, or null. */
    default com.ss.ttvideoengine.model.VideoModel getVideoModel() {
        return null;
    }

    /** The engine that plays, or null (a media view has one once an engine factory is set). */
    default com.ss.ttvideoengine.TTVideoEngine getVideoEngine() {
        return null;
    }

    /** The resolution it plays at (what a play start is logged with), or null while none is picked. */
    default com.ss.ttvideoengine.Resolution getPlayParams() {
        return this instanceof o ? ((o) this).r() : null;
    }

    /** Whether it is going into full screen (the stand-in's screen changes at once: never). */
    default boolean isEnteringFullScreen() {
        return false;
    }

    /** Whether what it plays starts again at its end. */
    default boolean isLooping() {
        return false;
    }

    /** Its playback parameters (its speed), or null. */
    default com.ss.ttm.player.PlaybackParams getPlaybackParams() {
        return null;
    }
}
