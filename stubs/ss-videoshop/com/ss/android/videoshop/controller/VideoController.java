package com.ss.android.videoshop.controller;

/**
 * Stand-in for the player library's controller as a layer asks it (the maker's videoshop is not
 * published): whether the top bar ("tobs") over the player is shown.
 */
public interface VideoController {
    boolean isTobsShown();
}
