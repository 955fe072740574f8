package com.bytedance.ep.uikit.statusbar

import android.app.Activity
import android.util.DisplayMetrics

object StatusBarUtils {
    /** True when the screen keeps a strip for the navigation bar below the app's window. */
    fun hasNavigationBar(activity: Activity): Boolean {
        val display = activity.windowManager.defaultDisplay
        val real = DisplayMetrics()
        val usable = DisplayMetrics()
        display.getRealMetrics(real)
        display.getMetrics(usable)
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0
    }

    /** The system's navigation bar height in pixels, 0 when it declares none. */
    fun getNavigationBarHeight(activity: Activity): Int {
        val resources = activity.resources
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
