package com.bytedance.ug.sdk.deeplink;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Plain stand-in for the maker's deep-link SDK (not served). registerLifeCycle follows the app's
 * activities once, so the SDK knows when the app comes to the foreground; no link is resolved, as
 * the SDK's link service can't be had.
 */
public final class ZlinkApi {
    private static Application application;
    private static int startedActivities;

    private ZlinkApi() {
    }

    public static synchronized void registerLifeCycle(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** True while an activity of the app is started. */
    public static boolean isForeground() {
        return startedActivities > 0;
    }
}
