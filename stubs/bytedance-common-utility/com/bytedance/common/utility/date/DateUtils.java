package com.bytedance.common.utility.date;

import java.util.Calendar;

/**
 * Stand-in for the maker's common utility library (not served): date checks on millisecond
 * instants, in the device's time zone.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** Whether the instant falls in the current calendar year. */
    public static boolean isThisYear(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    /** Whether the instant is a usable time, that is after the epoch (0 and negatives are unset). */
    public static boolean isValidTimestamp(long timeMillis) {
        return timeMillis > 0;
    }
}
