package com.ss.android.videoshop.api;

import com.ss.android.videoshop.entity.PlayConfig;

/**
 * Stand-in for the player library's play listener, registered on a video context
 * ({@code VideoContext.a(h)}); {@link a_2} is the empty base that listeners extend.
 */
public interface h {
    /**
     * The playback state of {@code player} changed: 0 stopped, 1 playing, 2 paused (the video
     * engine's playback states).
     */
    void c(o player, PlayConfig entity, int playbackState);

    /** Answers every callback with nothing; listeners override what they need. */
    class a_2 implements h {
        @Override
        public void c(o player, PlayConfig entity, int playbackState) {
        }
    }
}
