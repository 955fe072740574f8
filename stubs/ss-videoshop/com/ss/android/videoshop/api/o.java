package com.ss.android.videoshop.api;

/**
 * Stand-in for the player library's video state inquirer: what a play listener is told about the
 * player that changed (the media view stand-in answers it).
 */
public interface o {
    /** The duration of what plays, in ms (0 while unknown). */
    int c();

    /** Whether the next item plays by itself; the stand-in player has no such setting. */
    default boolean j() {
        return false;
    }

    /** Whether the player fills the screen. */
    default boolean k() {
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

    /** Whether its sound is off. */
    default boolean v() {
        return false;
    }

    /** Turns its sound off (true) or on. */
    default void c(boolean mute) {
    }
}
