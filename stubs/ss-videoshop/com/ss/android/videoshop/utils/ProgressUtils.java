package com.ss.android.videoshop.utils;

/**
 * Stand-in for the player library's progress helper (the maker's videoshop is not published).
 */
public final class ProgressUtils {
    private ProgressUtils() {
    }

    /** The share of {@code duration} that {@code position} has played, in percent (0 to 100). */
    public static float calculateProgress(long position, long duration) {
        if (duration <= 0 || position <= 0) {
            return 0f;
        }
        return Math.min(100f, position * 100f / duration);
    }

    /** The same share in percent, under the name the layers call. */
    public static float getPercent(long position, long duration) {
        return calculateProgress(position, duration);
    }
}
