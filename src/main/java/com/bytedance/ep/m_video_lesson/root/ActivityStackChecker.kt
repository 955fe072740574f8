/*
 * Reports whether an activity is the top of the app's activity stack or the one directly beneath
 * it.
 */
package com.bytedance.ep.m_video_lesson.root

import android.app.Activity
import com.bytedance.ep.utils.ActivityUtils

internal object ActivityStackChecker {

    fun isTopActivity(activity: Activity): Boolean {
        if (ActivityUtils.getTopActivity() == activity) {
            return true
        }
        ActivityUtils.getActivityStack()?.let {
            // Checking for more than one entry keeps index size - 2 in range.
            if (it.size > 1 && it[it.size - 2] == activity) {
                return true
            }
        }
        return false
    }
}
