/*
 * Sets a view's layout width to the animated value truncated to int, relayouts, and reports that
 * int.
 */
package com.bytedance.bd.permission.wapper.view

import android.view.View

private class WidthUpdater(private val onUpdate: ((value: Any?) -> Unit)? = null) : Function2<View?, Float, Unit> {
    override fun invoke(it: View?, value: Float) {
        it?.layoutParams?.width = value.toInt()
        it?.requestLayout()
        onUpdate?.invoke(value.toInt())
    }
}
