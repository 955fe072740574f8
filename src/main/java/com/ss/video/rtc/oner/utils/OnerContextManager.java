package com.ss.video.rtc.oner.utils;

import android.content.Context;

/**
 * Process-wide holder of the application context the engines were created with.
 */
public class OnerContextManager {
    private static final OnerContextManager INSTANCE = new OnerContextManager();

    private volatile Context mContext;

    public static OnerContextManager instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * True while one of the app's activities is started, as AppMonitor tracks it; before the
     * monitor knows of any activity the app counts as in the foreground.
     */
    public boolean isInForeground() {
        Context context = mContext;
        return context == null || AppMonitor.get(context).isForeground();
    }
}
