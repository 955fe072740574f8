/*
 * Process and thread helpers used for launch scheduling decisions. getProcessName tries four
 * sources in turn (the API 28 Application call, a reflective ActivityThread lookup, the /proc
 * cmdline file and finally ActivityManager) and caches the first non-empty answer in a static
 * field. isMainProcess compares that name with the package name. canRunConcurrently and
 * shouldRunInProcess combine the process check, task dependency ids and the TaskThreadMode groups
 * from isMainPostMode and isBackgroundMode to decide where and how tasks run.
 */
package com.ep.android.launcher.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.ep.android.launcher.log.Logger2;
import com.ep.android.launcher.constants.ProcessMode;
import com.ep.android.launcher.constants.TaskThreadMode;
import com.ep.android.launcher.task.LaunchTask;
import com.ep.android.launcher.task.Launcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ProcessUtils {

    private static AtomicInteger nameCounter = new AtomicInteger();
    private static AtomicInteger idCounter = new AtomicInteger();

    private static String launchClassName = "LaunchClass";
    private static String launchMethodName = "LaunchMethod";

    static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * True only on the UI thread; a thread without a Looper gets null from myLooper and so returns
     * false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private static String readApiProcessName() {
        // Application.getProcessName exists only from API 28, so older devices get null and the
        // caller falls through to the next source.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                return Application.getProcessName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String readReflectedProcessName() {
        try {
            // Calls a hidden static method by reflection; any failure or a result that is not a
            // String gives null.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object processObj = method.invoke(null);
            if (processObj instanceof String) {
                return (String) processObj;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static boolean isMainProcess() {
        Context context = Launcher.getContext();

        String processName = ProcessUtils.getProcessName(context);
        // A name containing a colon belongs to a secondary process. For example, com.example:push
        // returns false, while com.example matching the package name returns true; a null name
        // also returns false.
        if (processName != null && processName.contains(":")) {
            return false;
        }
        return processName != null && processName.equals(context.getPackageName());
    }

    private static String readCmdlineProcessName() {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName1 = new StringBuilder();
            // read returns 0 at the NUL that separates cmdline arguments and -1 at end of file, so
            // only the first argument, the process name, is kept. ISO-8859-1 maps each byte to
            // exactly one char.
            while ((c = reader.read()) > 0) {
                processName1.append((char) c);
            }
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("Process", "get processName = " + processName1.toString());
            }
            processName = processName1.toString();
        } catch (Throwable throwable) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // A failed read returns null and an empty file returns an empty string; either one makes
        // getProcessName try the next source.
        return processName;
    }

    private static String cachedProcessName = null;

    public static boolean isMainPostMode(TaskThreadMode mode) {
        return mode == TaskThreadMode.MIX_POST_FOR_MAIN_PROCESS || mode == TaskThreadMode.MAIN_POST;
    }

    public static boolean isBackgroundMode(TaskThreadMode mode) {
        return mode == TaskThreadMode.IO_INTENSIVE || mode == TaskThreadMode.CPU_INTENSIVE || mode == TaskThreadMode.MIX_IO_FOR_MAIN_PROCESS || mode == TaskThreadMode.MIX_CPU_FOR_MAIN_PROCESS;
    }

    public static String getProcessName(Context context) {
        // Null and empty both count as missing, so a cached null or empty result is computed again
        // on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = readApiProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = readReflectedProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = readCmdlineProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // Last resort; its result is cached even when it is null.
        cachedProcessName = queryProcessNameFromAm(context);
        return cachedProcessName;
    }

    private static String queryProcessNameFromAm(Context context) {
        if (context == null) {
            return null;
        }
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // Scans the running processes for the entry with this pid; the result is null if
                // none matches or the service is unavailable.
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (processInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo pi : processInfoList) {
                        if (pi.pid == pid) {
                            processName = pi.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return processName;
    }

    public static boolean canRunConcurrently(LaunchTask task1, LaunchTask task2) {
        // Always false inside the main process.
        if (isMainProcess()) {
            return false;
        }
        // Also false when task1 lists task2's id among its extra ids.
        boolean isDepend = task1.getExtraIds() != null && task1.getExtraIds().contains(task2.getId());
        if (isDepend) {
            return false;
        }

        TaskThreadMode mode1 = task1.getThreadMode();
        TaskThreadMode mode2 = task2.getThreadMode();

        // The check depends on argument order: (MAIN_RIGHT_NOW, MAIN_POST) gives true, but
        // (MAIN_POST, MAIN_RIGHT_NOW) falls through to false. Two main-post modes give true.
        if (mode1 == TaskThreadMode.MAIN_RIGHT_NOW && (isMainPostMode(mode2) || isBackgroundMode(mode2))) {
            return true;
        }
        if (isMainPostMode(mode1) && isMainPostMode(mode2)) {
            return true;
        }
        return false;
    }

    public static boolean shouldRunInProcess(ProcessMode currentProcess, ProcessMode runProcess, boolean isMainPostMode) {
        // For main-post tasks, the result is false only when the current process is ALL or MAIN
        // and the run process is MAIN. For example, current MAIN with run ALL gives true.
        if (isMainPostMode) {
            return !((currentProcess == ProcessMode.ALL || currentProcess == ProcessMode.MAIN) && runProcess == ProcessMode.MAIN);
        } else {
            // Otherwise the result is false when the two processes match or the run process is
            // ALL, and true in every other case.
            return !(currentProcess == runProcess || runProcess == ProcessMode.ALL);
        }
    }
}
