/*
 * Finds the activity behind a context and puts that activity's window into immersive full screen;
 * setFullScreenUi does nothing when no activity is found.
 */
package com.bytedance.ep.supvideoview.h

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

object ActivityUtils {

    /** The activity a (possibly wrapped) context belongs to. */
    fun findActivity(context: Context?): Activity? {
        var current = context
        // Unwraps one layer per pass through baseContext and stops at the first Activity; a null
        // context or an unwrapped context that is not an Activity gives null.
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /** Hides the status and navigation bars of the context's screen, immersively. */
    @Suppress("DEPRECATION")
    fun setFullScreenUi(context: Context) {
        val activity = findActivity(context) ?: return
        // The LAYOUT flags keep content laid out as if the bars were gone, so it does not jump
        // when they show; IMMERSIVE_STICKY hides bars swiped in again on their own.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
