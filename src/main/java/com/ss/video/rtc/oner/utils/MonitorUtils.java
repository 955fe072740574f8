package com.ss.video.rtc.oner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU and memory figures of the device and of this process, read from /proc. CPU times are in
 * clock ticks; a value that cannot be read is 0.
 */
public class MonitorUtils {
    private static final String PROC_STAT = "/proc/stat";

    public static boolean isProcStatCanRead() {
        return new File(PROC_STAT).canRead();
    }

    /**
     * The sum of every field of the "cpu" line of /proc/stat.
     */
    public static float getTotalCPUTime() {
        long[] fields = readCpuLine();
        long total = 0;
        for (long field : fields) {
            total += field;
        }
        return total;
    }

    /**
     * The total less the idle (4th) and iowait (5th) fields.
     */
    public static float getUsedCPUTime() {
        long[] fields = readCpuLine();
        long used = 0;
        for (int i = 0; i < fields.length; i++) {
            if (i != 3 && i != 4) {
                used += fields[i];
            }
        }
        return used;
    }

    /**
     * utime + stime + cutime + cstime of the process, fields 14 to 17 of /proc/PID/stat.
     */
    public static float getAppCPUTime(int pid) {
        String line = readFirstLine("/proc/" + pid + "/stat");
        if (line == null) {
            return 0;
        }
        // The command name in brackets may hold spaces, so fields are counted after it.
        int end = line.lastIndexOf(')');
        String[] parts = line.substring(end + 2).trim().split("\\s+");
        long time = 0;
        // After the name, the state is field 3, so utime (14) is at index 11.
        for (int i = 11; i <= 14 && i < parts.length; i++) {
            time += parseLong(parts[i]);
        }
        return time;
    }

    /**
     * The proportional set size of the process in KB.
     */
    public static int getPidMemorySize(int pid, Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return 0;
        }
        return infos[0].getTotalPss();
    }

    private static long[] readCpuLine() {
        String line = readFirstLine(PROC_STAT);
        if (line == null || !line.startsWith("cpu")) {
            return new long[0];
        }
        String[] parts = line.trim().split("\\s+");
        long[] fields = new long[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            fields[i - 1] = parseLong(parts[i]);
        }
        return fields;
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
