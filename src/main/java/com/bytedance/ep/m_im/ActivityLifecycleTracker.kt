/*
 * Counts pause, resume, start and stop callbacks from every activity in shared companion counters,
 * so any code can ask whether the app is in front without holding a tracker. The counters only
 * grow and are compared, never reset.
 */
package com.bytedance.ep.m_im

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        pausedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        resumedCount++
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        stoppedCount++
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    companion object {
        /**
         * Shared by every tracker instance, so each registered tracker adds to the same totals.
         */
        private var resumedCount = 0
        private var pausedCount = 0
        private var startedCount = 0
        private var stoppedCount = 0

        // more resumes than pauses means an activity is currently in front
        fun isInForeground(): Boolean {
            return resumedCount > pausedCount
        }
    }
}
