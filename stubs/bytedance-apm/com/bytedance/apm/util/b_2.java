package com.bytedance.apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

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

    /** The device's total memory in bytes; -1 where it can't be read. */
    public static long b(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? -1L : info.totalMem;
    }

    /** The device's available memory in bytes; -1 where it can't be read. */
    public static long a(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? -1L : info.availMem;
    }

    /** The size of the data partition in bytes. */
    public static long f() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    /** The used part of the data partition in bytes. */
    public static long c(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes() - stat.getAvailableBytes();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }

    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
