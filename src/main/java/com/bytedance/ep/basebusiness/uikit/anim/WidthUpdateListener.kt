/*
 * Sets a view's layout width from an animated float, truncated toward zero, then reports that
 * integer to the optional callback.
 */
package com.bytedance.ep.basebusiness.uikit.anim

import android.view.View

class WidthUpdateListener(
    private val onUpdate: ((Int) -> Unit)?
) : (View?, Float) -> Unit {

    override fun invoke(view: View?, value: Float) {
        view?.layoutParams?.width = value.toInt()
        // Without a layout request the changed width would not show.
        view?.requestLayout()
        onUpdate?.invoke(value.toInt())
    }
}
