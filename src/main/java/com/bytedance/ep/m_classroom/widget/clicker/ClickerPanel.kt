package com.bytedance.ep.m_classroom.widget.clicker

import android.view.View

/**
 * The button bar under a ClickerView's options. select: a new round opens; deselect: answering;
 * show: the answer is in; hide: the round is over. setSelection gets the number of chosen options.
 */
interface ClickerPanel {
    fun getView(): View
    fun select()
    fun deselect()
    fun setSelection(count: Int)
    fun show()
    fun hide()
}

/** The quiz panel's name for the same type. */
typealias ClickerView2 = ClickerPanel
