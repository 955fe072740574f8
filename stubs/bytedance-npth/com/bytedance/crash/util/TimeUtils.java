package com.bytedance.crash.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for part of the maker's crash SDK (npth): a wall-clock time as text. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }
}
