package com.bytedance.crash.util;

import android.app.Application;
import android.content.Context;

import com.bytedance.crash.ContextHolder;

/** Stand-in for part of the maker's crash SDK (npth): this process's name and whether it is the main one. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getProcessName() {
        String name = Application.getProcessName();
        if (name == null || name.isEmpty()) {
            Context context = ContextHolder.getContext();
            name = context == null ? "" : context.getPackageName();
        }
        return name;
    }

    public static boolean isMainProcess() {
        return !getProcessName().contains(":");
    }
}
