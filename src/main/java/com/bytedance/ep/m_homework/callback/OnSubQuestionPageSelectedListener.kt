/*
 * Callback given the page index and sub-page index when a sub-question page is selected.
 */
package com.bytedance.ep.m_homework.callback

interface OnSubQuestionPageSelectedListener {
    fun onSubQuestionPageSelected(pageIndex: Int, subPageIndex: Int)
}
