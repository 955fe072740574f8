package com.ss.android.videoshop.utils;

/**
 * Stand-in for the player library's UI helper (the maker's videoshop is not published): a play
 * time in ms as the player shows it, and the share of a duration played.
 */
public final class VideoUIUtils {
    private VideoUIUtils() {
    }

    /** A time in ms as "mm:ss" ("h:mm:ss" from an hour on). */
    public static String formatTime(long millis) {
        return TimeFormatter.format((int) (Math.max(millis, 0L) / 1000L));
    }

    /** The share of {@code duration} that {@code position} has played, in whole percent (0 to 100). */
    public static int getProgressPercent(long position, long duration) {
        return (int) ProgressUtils.calculateProgress(position, duration);
    }
}
