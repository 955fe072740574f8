package com.bytedance.ep.m_homework.callback

/**
 * Controls the page's display state: reset, the loading indicator, hiding and showing content.
 */
interface PageNavigator {
    fun reset()

    fun setLoading(b: Boolean)

    fun hide()

    fun showContent()
}
