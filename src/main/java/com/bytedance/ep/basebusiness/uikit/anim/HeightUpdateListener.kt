/*
 * Sets a view's layout height from an animated float, truncated toward zero, then reports that
 * integer to the optional callback.
 */
package com.bytedance.ep.basebusiness.uikit.anim

import android.view.View

class HeightUpdateListener(private val onUpdate: ((Int) -> Unit)?) : (View?, Float) -> Unit {

    override fun invoke(view: View?, value: Float) {
        view?.layoutParams?.height = value.toInt()
        // Without a layout request the changed height would not show; the callback below runs even
        // when the view is null.
        view?.requestLayout()
        onUpdate?.invoke(value.toInt())
    }
}
