package com.ss.android.videoshop.api;

/**
 * Stand-in for the player library's video state inquirer: what a play listener is told about the
 * player that changed (the media view stand-in answers it).
 */
public interface o {
    /** The duration of what plays, in ms (0 while unknown). */
    int c();

    /** The position of what plays, in ms. */
    default int d() {
        return 0;
    }

    /** The resolution it plays at, or null while none is picked. */
    default com.ss.ttvideoengine.Resolution r() {
        return null;
    }

    /** The streams of what plays, keyed 0, 1, ... in the model's order, or null. */
    default android.util.SparseArray<com.ss.ttvideoengine.model.VideoInfo> p() {
        return null;
    }

    /** Its playback parameters (its speed), or null. */
    default com.ss.ttm.player.PlaybackParams s() {
        return null;
    }

    /** Where the engine started what plays, in ms (a play entity's start position). */
    default long o() {
        return 0L;
    }

    /** Whether what plays starts again at its end. */
    default boolean i() {
        return false;
    }

    /** Whether the next item plays by itself; the stand-in player has no such setting. */
    default boolean j() {
        return false;
    }

    /** Whether the player fills the screen. */
    default boolean k() {
        return false;
    }

    /** Whether the player is going into full screen (the stand-in's screen changes at once: never). */
    default boolean m() {
        return false;
    }

    /** Whether the player plays. */
    default boolean e() {
        return false;
    }

    /** Whether the player is paused after playing. */
    default boolean f() {
        return false;
    }

    /** What answers for and sets its sound (this player itself). */
    default o u() {
        return this;
    }

    /** Whether the first frame of what it plays has shown: the stand-in renders none. */
    default boolean w() {
        return false;
    }

    /** What it plays, or null. */
    default com.ss.android.videoshop.entity.PlayConfig q() {
        return null;
    }

    /** Whether its sound is off. */
    default boolean v() {
        return false;
    }

    /** Turns its sound off (true) or on. */
    default void c(boolean mute) {
    }

    /** Turns its sound on (true) or off. */
    default void b(boolean soundOn) {
        c(!soundOn);
    }
}
