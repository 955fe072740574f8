package com.ss.android.videoshop.api;

import com.ss.android.videoshop.a.d;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.android.videoshop.entity.b_2;

/**
 * Stand-in for the player library's play listener, registered on a video context
 * ({@code VideoContext.a(h)}): it hears the play state, play, pause and end of the media views
 * there and each command before it runs; {@link a_2} is the empty base that listeners extend.
 */
public interface h {
    /**
     * The playback state of {@code player} changed: 0 stopped, 1 playing, 2 paused (the video
     * engine's playback states).
     */
    void c(o player, PlayConfig entity, int playbackState);

    /** {@code player} started playing {@code entity}. */
    default void c(o player, b_2 entity) {
    }

    /** {@code player} paused {@code entity}. */
    default void d(o player, b_2 entity) {
    }

    /** {@code player} played {@code entity} to its end. */
    default void e(o player, b_2 entity) {
    }

    /**
     * A command is about to run on {@code player}: true takes it over (the player then does not
     * run it).
     */
    default boolean a(o player, b_2 entity, d command) {
        return false;
    }

    /** Answers every callback with nothing; listeners override what they need. */
    class a_2 implements h {
        @Override
        public void c(o player, PlayConfig entity, int playbackState) {
        }

        @Override
        public void c(o player, b_2 entity) {
        }

        @Override
        public void d(o player, b_2 entity) {
        }

        @Override
        public void e(o player, b_2 entity) {
        }

        @Override
        public boolean a(o player, b_2 entity, d command) {
            return false;
        }
    }
}
