/*
 * Counts resumes and stops of one Activity through application-wide lifecycle callbacks and
 * reports an event when the count falls to zero. registerCallbacks must be called before any
 * counting happens, and unregisterCallbacks stops it. Callbacks for other activities are ignored
 * by reference comparison.
 */
package com.bytedance.bdturing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private Activity activity;
    /**
     * Starts at 1. A resume followed by a stop goes 1→2→1 with no report, while a stop with no
     * resume seen since registration goes 1→0 and reports.
     */
    private int resumeCount = 1;

    public void registerCallbacks() {
        if (this.activity != null) {
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregisterCallbacks() {
        if (this.activity != null) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    ActivityLifecycleTracker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(activity == this.activity)
            resumeCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == this.activity)
            if (--resumeCount == 0)
                EventReport.reportActivityStopped();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
