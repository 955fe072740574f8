package com.ss.android.videoshop.api;

/**
 * Stand-in for the player library's playback listener (the maker's videoshop is not published):
 * a layer hands it from {@code BaseLayer.getPlaybackListener()}; the stand-in player calls none of it.
 */
public interface PlaybackListener {
}
