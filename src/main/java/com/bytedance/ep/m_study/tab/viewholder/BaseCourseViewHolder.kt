/*
 * Gives course list items a shared way to log show and click events. Each event carries the page
 * name from a PageInfoProvider found as a dependency, which is left null when none is found. It
 * also carries the course id and tab name that the subclass returns. onBecomeVisible logs after
 * the parent's own handling, while reportCourseClick only logs when a subclass calls it.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.business_utils.debug.LogEvent

/**
 * 我的课程item里复用关键逻辑的基类
 */
abstract class BaseCourseViewHolder<ITEM : DiffableItem>(itemView: View) :
    VisibleItemViewHolder<ITEM>(itemView) {

    override fun onBecomeVisible() {
        super.onBecomeVisible()

        val pageInfoProvider = findDependency(PageInfoProvider::class.java)
        LogEvent.EventBuilder.obtain("course_show")
            .addString("event_page", pageInfoProvider?.pageName)
            .addString("course_id", getCourseId())
            .addString("tab", getTabName())
            .flush()
    }

    open fun reportCourseClick() {
        val pageInfoProvider = findDependency(PageInfoProvider::class.java)
        LogEvent.EventBuilder.obtain("course_click")
            .addString("event_page", pageInfoProvider?.pageName)
            .addString("course_id", getCourseId())
            .addString("tab", getTabName())
            .flush()
    }

    abstract fun getCourseId(): String

    abstract fun getTabName(): String
}
