package com.bytedance.ep.m_homework.callback

/**
 * Controls the question pages: back a page (reset), forward (showContent), on to the answer sheet
 * (hide), and the title's "more" button (refreshMoreBtn, shown for a wrong answer).
 */
interface PageNavigator {
    fun reset()

    fun refreshMoreBtn(show: Boolean)

    fun hide()

    fun showContent()
}
