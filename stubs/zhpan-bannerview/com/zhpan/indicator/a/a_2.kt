package com.zhpan.indicator.a

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the zhpan indicator library's base indicator view (the library is not served): a
 * view holding the page count and the current page, which the banner pager sets as pages change;
 * subclasses draw them.
 */
open class a_2(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    View(context, attributeSet, defStyleAttr) {

    var currentPosition: Int = 0
        private set

    var pageSize: Int = 0
        private set

    internal fun update(position: Int, size: Int) {
        currentPosition = position
        pageSize = size
        requestLayout()
        invalidate()
    }

    internal fun select(position: Int) = update(position, pageSize)
}
