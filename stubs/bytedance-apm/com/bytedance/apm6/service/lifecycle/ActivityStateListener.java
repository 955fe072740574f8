package com.bytedance.apm6.service.lifecycle;

import android.app.Activity;

/** Stand-in for part of the maker's APM SDK, which is not served: told of activity lifecycle steps and of the app going to the foreground or background. */
public interface ActivityStateListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
