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
     * The engine of {@code player} is set up for {@code entity}, before its first play.
     */
    default void a(o player, b_2 entity) {
    }

    /**
     * {@code player} starts playing: 1 the first start, 2 from a pause, 3 again after its end,
     * 4 once prepared, 5 while preparing.
     */
    default void b(o player, b_2 entity, int startType) {
    }

    /** {@code player} starts {@code entity} again from its start after its end (a replay). */
    default void m(o player, b_2 entity) {
    }

    /** {@code player} seeks to {@code position} ms (before the seek). */
    default void a(o player, b_2 entity, long position) {
    }

    /** {@code player}'s seek ended. */
    default void a(o player, b_2 entity, boolean seekCompleted) {
    }

    /** {@code player} changed its resolution (its name), by itself or by the user. */
    default void a(o player, b_2 entity, String resolution, boolean autoSwitch, boolean byUser) {
    }

    /** {@code player} is about to release {@code entity}. */
    default void l(o player, b_2 entity) {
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

        @Override
        public void a(o player, b_2 entity) {
        }

        @Override
        public void b(o player, b_2 entity, int startType) {
        }

        @Override
        public void m(o player, b_2 entity) {
        }

        @Override
        public void a(o player, b_2 entity, long position) {
        }

        @Override
        public void a(o player, b_2 entity, boolean seekCompleted) {
        }

        @Override
        public void a(o player, b_2 entity, String resolution, boolean autoSwitch, boolean byUser) {
        }

        @Override
        public void l(o player, b_2 entity) {
        }
    }
}
