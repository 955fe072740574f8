/*
 * Keeps one process-wide context, the application context when there is one; a null argument
 * leaves the stored value unchanged.
 */
package com.bytedance.geckox.utils;

import android.content.Context;

public class ContextUtils {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
