/*
 * A FrameLayout that inflates the floatView layout into itself when it is constructed, and
 * attachToRoot true makes the inflated views its direct children.
 */
package com.bytedance.ep.basebusiness.floatview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.bytedance.ep.basebusiness.AppResources

class FloatView(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.floatView, this, true)
    }

}
