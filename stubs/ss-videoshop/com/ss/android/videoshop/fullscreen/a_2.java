package com.ss.android.videoshop.fullscreen;

/**
 * Stand-in for the player library's full screen operator, handed to an orientation handler
 * ({@code api.m}): {@link #a(int, long)} turns the screen to an orientation after a delay.
 */
public interface a_2 {
    /** Turns the screen to {@code orientation} (0 landscape, 1 portrait, 8 reverse landscape) after {@code delayMs}. */
    void a(int orientation, long delayMs);
}
