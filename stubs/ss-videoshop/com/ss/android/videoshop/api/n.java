package com.ss.android.videoshop.api;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the player library's holder of the app's context (the maker's videoshop is not
 * published): the running application.
 */
public final class n {
    private n() {
    }

    /** The app's context. */
    public static Context a() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("the player library needs a running application", e);
        }
    }
}
