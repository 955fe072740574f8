/*
 * Holds process-wide references to the Application, its context and the top and launcher
 * activities, keeping the activities only weakly so they can still be collected.
 */
package com.bytedance.ep.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference

object AppHolder {
    /**
     * Must be assigned before the first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    lateinit var applicationContext: Context

    private var topActivity: WeakReference<Activity>? = null

    private var launcherActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun getTopActivity(): Activity? {
        // Null if never set or already collected.
        return topActivity?.get()
    }

    @JvmStatic
    fun setTopActivity(activity: Activity) {
        topActivity = WeakReference(activity)
    }

    @JvmStatic
    fun setLauncherActivity(activity: Activity) {
        launcherActivity = WeakReference(activity)
    }
}
