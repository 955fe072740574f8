/*
 * Supplies the wall-clock time in milliseconds for channel timing.
 */
package com.edu.classroom.channel.util;

public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }
}
