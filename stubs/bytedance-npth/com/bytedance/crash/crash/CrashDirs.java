package com.bytedance.crash.crash;

import android.content.Context;

import java.io.File;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the SDK's folders; this process's records go under a folder named "(start time)-(pid)". */
public final class CrashDirs {
    private static final long START_TIME = System.currentTimeMillis();
    private static volatile File root;

    private CrashDirs() {
    }

    public static boolean isValid(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static void init(Context context, File dir) {
        root = isValid(dir) ? dir : new File(context.getFilesDir(), "npth");
    }

    public static void prepare() {
        File current = root;
        if (current != null) {
            new File(current, "java").mkdirs();
            new File(current, "anr").mkdirs();
        }
    }

    public static String getDirName() {
        return START_TIME + "-" + android.os.Process.myPid();
    }
}
