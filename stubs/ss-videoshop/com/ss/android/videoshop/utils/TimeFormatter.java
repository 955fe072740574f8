package com.ss.android.videoshop.utils;

import java.util.Locale;

/**
 * Stand-in for the player library's time formatter: a play position in seconds as the player shows
 * it, "mm:ss", or "h:mm:ss" from an hour on.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, s % 60);
    }
}
