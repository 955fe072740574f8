package com.bytedance.apm.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the maker's APM utilities (not served): CPU times in clock ticks read from /proc;
 * -1 where they can't be read.
 */
public final class b_2 {
    private b_2() {
    }

    /** The whole device's CPU time (all fields of the "cpu" line of /proc/stat). */
    public static long a() {
        String line = firstLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return -1L;
        }
        String[] fields = line.trim().split("\\s+");
        long total = 0;
        try {
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
        } catch (NumberFormatException e) {
            return -1L;
        }
        return total;
    }

    /** This process's CPU time (utime + stime + cutime + cstime of /proc/self/stat). */
    public static long c() {
        String line = firstLine("/proc/self/stat");
        if (line == null) {
            return -1L;
        }
        // the command name (field 2) is in parentheses and may hold spaces
        String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        try {
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]) + Long.parseLong(fields[13]) + Long.parseLong(fields[14]);
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
