package com.bytedance.ep.m_classroom.utils

import android.app.Activity

/**
 * The classroom's activity check (declared by no file of the first commit; written from its
 * callers): an activity that is gone, finishing or destroyed counts as finishing.
 */
object ActivityUtils {
    fun isFinishing(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
