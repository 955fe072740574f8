package com.bytedance.ep.utils

import android.graphics.Rect
import android.view.View

/**
 * View measures the drag and expand animations work with: a view's rectangle on the screen, and
 * setting a view's laid-out size.
 */
object ViewUtils {

    @JvmStatic
    fun getViewRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    @JvmStatic
    fun setSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: return
        params.width = width
        params.height = height
        view.layoutParams = params
    }
}
