/*
 * Reads the screen height in pixels from a Context's display metrics, exposed as a static call for
 * Java.
 */
package com.edu.classroom.base.utils

import android.content.Context

class DisplayUtils {
    companion object {
        @JvmStatic
        fun getScreenHeight(ctx: Context): Int {
            val displayMetrics = ctx.resources.displayMetrics
            return displayMetrics.heightPixels
        }
    }
}
