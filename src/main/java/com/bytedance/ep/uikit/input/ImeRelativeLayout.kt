package com.bytedance.ep.uikit.input

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A layout that tells its listener when the soft keyboard comes up or goes, by the change of its
 * height (the window resizes for the keyboard).
 */
class ImeRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    interface ImeStatusChangedListener {
        fun onImeStatusChanged(shown: Boolean) {
        }
    }

    private var listener: ImeStatusChangedListener? = null

    fun setImeStatusChangedListener(listener: ImeStatusChangedListener?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldh > 0 && h != oldh) {
            listener?.onImeStatusChanged(h < oldh)
        }
    }
}
