/*
 * Weakly referenced view with its size and top margin.
 */
package com.edu.ev.latex.android.data

import android.view.View
import java.lang.ref.WeakReference

data class AnswerViewData(
    var view: WeakReference<View>,
    var width: Int = 0,
    var height: Int = 0
) {
    var marginTop: Int = 0
    /**
     * Computed once at construction, so later width or height changes don't update it.
     */
    var isWrapContent: Boolean = width == 0 || height == 0
}
