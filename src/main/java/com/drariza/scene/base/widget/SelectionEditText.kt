/*
 * Extends the AppCompat edit text so that every cursor or selection change is also forwarded to an
 * optional listener.
 */
package com.drariza.scene.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText光标选择变化监听控件
 * ====
 */
class SelectionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * 返回当前选择的光标位置
     *
     * @param selStart 开始位置
     * @param selEnd   相应的结束位置
     */
    interface OnSelectionChangeListener {
         fun onSelectionChanged2(selStart: Int, selEnd: Int)
    }

    var onSelectionChangeListener: OnSelectionChangeListener? = null

    /**
     * The listener is called after the superclass handles the change, and gets the same start and
     * end values.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChangeListener?.onSelectionChanged2(selStart, selEnd)
    }
}
