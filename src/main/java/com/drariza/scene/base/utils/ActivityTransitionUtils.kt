package com.drariza.scene.base.utils

import android.app.Activity

/**
 * The scene activities' open and close animations by transition type: 0 none, 1 slide from the
 * right, 2 slide from the bottom, 3 fade.
 */
object ActivityTransitionUtils {

    @JvmStatic
    fun applyTransition(activity: Activity, type: Int) {
        when (type) {
            1 -> activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out)
            2 -> activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            3 -> activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    @JvmStatic
    fun finishTransition(activity: Activity, type: Int) {
        when (type) {
            1 -> activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right)
            2, 3 -> activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
