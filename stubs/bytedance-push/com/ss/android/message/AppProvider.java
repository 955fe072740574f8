package com.ss.android.message;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the maker's push SDK (not served): the application the SDK works in. The app hands
 * it in with initApp; until then it is the process's application.
 */
public final class AppProvider {
    private static volatile Application app;

    private AppProvider() {
    }

    public static void initApp(Application application) {
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
        }
        return app;
    }

    public static Context getContext() {
        return getApp();
    }
}
