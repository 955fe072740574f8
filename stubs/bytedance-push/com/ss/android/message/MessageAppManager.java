package com.ss.android.message;

import android.app.Application;

/**
 * Stand-in for the maker's push SDK (not served): the application the SDK works in (AppProvider's).
 */
public final class MessageAppManager {
    private MessageAppManager() {
    }

    public static Application getApp() {
        return AppProvider.getApp();
    }
}
