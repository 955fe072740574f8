/*
 * Counts the activities that are started and not yet stopped, once this object receives lifecycle
 * events. Every added AppStateCallback is told when the count rises from 0 to 1 (foreground) and
 * when it falls back to 0 (background). Only the start and stop hooks act; the other lifecycle
 * hooks do nothing.
 */
package com.edu.classroom.wschannel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tells when the app comes to the foreground (its first started activity) and goes to the
 * background (its last activity stopped).
 */
internal class AppForegroundMonitor : Application.ActivityLifecycleCallbacks {
    interface AppStateCallback {
        fun onAppForeground()

        fun onAppBackground()
    }

    /**
     * A copy-on-write set: a callback added while a notify loop runs does not disturb that loop,
     * and adding the same callback twice keeps one entry.
     */
    private val callbacks = CopyOnWriteArraySet<AppStateCallback>()
    private var startedActivities = 0
    /**
     * A stop is counted back only if its activity is in this set, so a stop whose start was never
     * seen leaves the count unchanged.
     */
    private val countedActivities = HashSet<Activity>()

    fun addCallback(callback: AppStateCallback) {
        callbacks.add(callback)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        countedActivities.add(activity)
        // Only the 0 to 1 step notifies. For example, A starts (count 1, foreground), B starts (2,
        // no call), A stops (1) and B stops (0, background).
        if (startedActivities == 1) {
            callbacks.forEach { it.onAppForeground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (countedActivities.remove(activity)) {
            startedActivities--
            if (startedActivities == 0) {
                callbacks.forEach { it.onAppBackground() }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
