package com.bytedance.push.process;

import android.app.Application;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Stand-in for the maker's push SDK (not served): tells whether the app's own start-up should run
 * in this process. The push SDK's processes (":push" and ":pushservice") only host push, so the
 * app's start-up is skipped there; every other process, the main one included, runs it.
 */
public final class PushProcessChecker {
    private static final String[] PUSH_PROCESS_SUFFIXES = {":push", ":pushservice"};

    private PushProcessChecker() {
    }

    public static boolean shouldInit(Application application) {
        String processName = processName();
        if (processName == null) {
            return true;
        }
        for (String suffix : PUSH_PROCESS_SUFFIXES) {
            if (processName.endsWith(suffix)) {
                return false;
            }
        }
        return true;
    }

    private static String processName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            return (String) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
