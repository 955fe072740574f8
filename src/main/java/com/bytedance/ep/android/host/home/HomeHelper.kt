package com.bytedance.ep.android.host.home

import android.app.Activity
import com.bytedance.ep.utils.AppHolder

/**
 * The home screen's shared setup: the app holder keeps it as the launcher activity.
 */
object HomeHelper {

    fun init(activity: Activity) {
        AppHolder.setLauncherActivity(activity)
    }
}
