package com.ss.android.videoshop.api;

/**
 * Stand-in for the player library's video state inquirer: what a play listener is told about the
 * player that changed (the media view stand-in answers it).
 */
public interface o {
    /** The duration of what plays, in ms (0 while unknown). */
    int c();

    /** Whether the player fills the screen. */
    default boolean k() {
        return false;
    }
}
