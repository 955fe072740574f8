package com.bytedance.crash;

import android.content.Context;

import java.io.File;

/** Stand-in for part of the maker's crash SDK (npth): the application context the SDK was started with. */
public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    /** The SDK's folder, files/npth of the app; null before init. */
    public static File getRootDir() {
        Context ctx = context;
        return ctx == null ? null : new File(ctx.getFilesDir(), "npth");
    }
}
