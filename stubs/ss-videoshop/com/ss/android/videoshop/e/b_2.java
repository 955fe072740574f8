package com.ss.android.videoshop.e;

/**
 * Stand-in for the player library's layer host (the maker's videoshop is not published): the
 * player that holds the layers (the media view stand-in); a layer is told of it when it is added
 * and when it leaves it.
 */
public interface b_2 {
    /** Registers a play listener: it hears what the player plays (its screen's video context keeps it). */
    void a(com.ss.android.videoshop.api.h listener);
}
