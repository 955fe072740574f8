/*
 * Binds a placeholder card that leads to the course feed. Becoming visible logs
 * discover_course_show. A click asks FeedListener to jump to the feed and then logs
 * discover_course_click, and both events send event_page study.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.new_tab.listener.FeedListener
import com.bytedance.ep.m_study.tab.viewholder.BaseCourseViewHolder
import com.bytedance.ep.uikit.widget.DebouncedClickListener

class DiscoverViewHolder(override val containerView: View) : BaseCourseViewHolder<PlaceholderItem>(containerView) {

    /**
     * The tab name and course id are empty because this card carries no course.
     */
    override fun getTabName(): String = ""

    override fun getCourseId(): String = ""

    private fun jumpToFeed() {
        // With no FeedListener dependency the jump is skipped, but the click is still logged.
        findDependency(FeedListener::class.java)?.jumpToFeed()
    }

    override fun onBecomeVisible() {
        reportDiscoverShow()
    }

    private fun reportDiscoverShow() {
        LogEvent.EventBuilder.obtain("discover_course_show")
                .addString("event_page", "study")
                .flush()
    }

    private fun reportDiscoverClick() {
        LogEvent.EventBuilder.obtain("discover_course_click")
                .addString("event_page", "study")
                .flush()
    }

    override fun bind(item: PlaceholderItem) {
        super.bind(item)

        containerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(view: View) {
                jumpToFeed()
                reportDiscoverClick()
            }
        })
    }
}
