package com.bytedance.ug.sdk.deeplink;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * Plain stand-in for the maker's deep-link SDK (not served). registerLifeCycle follows the app's
 * activities once, so the SDK knows when the app comes to the foreground. After init, an app link
 * (an http or https link on one of the app's link hosts) that opens one of the app's deep-link
 * activities hands the scheme in its "scheme" parameter to the app's app-link callback, as the SDK's
 * core parses it; a link without one would be resolved by the SDK's server, which can't be had, so
 * it is left alone.
 */
public final class ZlinkApi {
    private static Application application;
    private static int startedActivities;
    private static ZlinkDependAbility ability;

    private ZlinkApi() {
    }

    /** Takes the app's set-up once for its Application; later calls are ignored. */
    public static synchronized void init(ZlinkDependAbility dependAbility) {
        if (dependAbility == null || (ability != null && ability.getApplication() == dependAbility.getApplication())) {
            return;
        }
        ability = dependAbility;
        registerLifeCycle(dependAbility.getApplication());
    }

    public static synchronized void registerLifeCycle(Application app) {
        // Once per Application (a process has one; each test run of the start brings a new one).
        if (application == app) {
            return;
        }
        application = app;
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                parseAppLink(activity);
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

    private static void parseAppLink(Activity activity) {
        ZlinkDependAbility current = ability;
        if (current == null || activity.getIntent() == null || activity.getIntent().getData() == null) {
            return;
        }
        IZlinkDepend depend = current.getZlinkDepend();
        List<String> activities = depend == null ? null : depend.getDeepLinkActivities();
        if (activities == null || !activities.contains(activity.getClass().getName())) {
            return;
        }
        Uri uri = activity.getIntent().getData();
        CallBackForAppLink callBack = current.getCallBackForAppLink();
        String scheme = uri.getScheme();
        if (callBack == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return;
        }
        List<String> hosts = callBack.getHostList();
        boolean known = false;
        if (hosts != null && uri.getHost() != null) {
            for (String host : hosts) {
                known |= uri.getHost().equalsIgnoreCase(host);
            }
        }
        String schema = null;
        try {
            schema = uri.getQueryParameter("scheme");
        } catch (Throwable e) {
        }
        if (known && !TextUtils.isEmpty(schema)) {
            callBack.dealWithSchema(schema);
        }
    }

    /** True while an activity of the app is started. */
    public static boolean isForeground() {
        return startedActivities > 0;
    }
}
