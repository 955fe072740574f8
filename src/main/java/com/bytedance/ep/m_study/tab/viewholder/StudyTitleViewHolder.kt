/*
 * Draws a study-tab section header: title, optional subtitle, optional more link and a top margin,
 * all taken from the item's SectionHeaderItem. The more link routes to the header's schema and
 * logs a click event chosen by that schema. Becoming visible logs a show event for the calendar
 * schema only. A String payload refreshes just the title.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.uikit.widget.DebouncedClickListener

class StudyTitleViewHolder(override val containerView: View) : VisibleItemViewHolder<StudyTitleItem>(containerView) {

    private fun reportWatchHistoryClick() {
        LogEvent.EventBuilder.obtain(
            "watch_history_click"
        ).setEventPage(
            "study"
        ).flush()
    }

    private fun reportCalendarClick() {
        LogEvent.EventBuilder.obtain(
            "course_calendar_click"
        ).setEventPage(
            "study"
        ).log().flush()
    }

    private fun reportCalendarShow() {
        LogEvent.EventBuilder.obtain(
            "course_calendar_show"
        ).setEventPage(
            "study"
        ).log().flush()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // A null or blank schema becomes null, so only a non-blank exact match triggers the
            // show event.
            val schema = item?.titleInfo?.schema.takeIf {
                !it.isNullOrBlank()
            }
            if (schema == "my_lesson_calendar") {
                reportCalendarShow()
            }
        }
    }

    override fun bind(item: StudyTitleItem) {
        super.bind(item)
        setItem(item)
        containerView.findViewById<TextView>(
            R.id.studyTitleView
        ).text = item.titleInfo.title
        val subtitle = item.titleInfo.subtitle
        // Only null hides the subtitle; an empty or blank string still shows the view with that
        // text.
        if (subtitle == null) {
            containerView.findViewById<TextView>(
                R.id.studySubtitleView
            ).visibility = View.GONE
        } else {
            containerView.findViewById<TextView>(
                R.id.studySubtitleView
            ).text = subtitle
            // VISIBLE is set again because a recycled view may have been hidden for an earlier
            // header.
            containerView.findViewById<TextView>(
                R.id.studySubtitleView
            ).visibility = View.VISIBLE
        }
        val moreInfo = item.titleInfo.moreText
        // Unlike the subtitle, a blank more text also hides the link.
        if (moreInfo.isNullOrBlank()) {
            containerView.findViewById<TextView>(
                R.id.studyMoreView
            ).visibility = View.GONE
        } else {
            containerView.findViewById<TextView>(
                R.id.studyMoreView
            ).text = item.titleInfo.moreText
            containerView.findViewById<TextView>(
                R.id.studyMoreView
            ).visibility = View.VISIBLE
            containerView.findViewById<TextView>(
                R.id.studyMoreView
            ).setOnClickListener(object : DebouncedClickListener() {
                override fun onValidClick(v: View) {
                    // The schema is read at tap time from the bound item; a null or blank one
                    // makes the tap do nothing.
                    val schema = item.titleInfo.schema?.takeIf {
                        it.isNotBlank()
                    }
                    schema?.let {
                        val params = mutableMapOf<String, Any>()
                        params["enter_from"] = "study"
                        // Only play_history gets the loggerExtraKey map of source fields; every
                        // other schema is opened with enter_from alone.
                        if (schema == "play_history") {
                            params["loggerExtraKey"] = mapOf(
                                "source_tab" to "study",
                                "source_scene" to "watch_history",
                                "source_position" to "watch_history_more",
                                "enter_from" to "study",
                            )
                        }
                        RouterUtils.openSchema(
                            containerView.context, schema, params
                        )
                        // Click events are logged after routing, and only for the two known
                        // schemas; other schemas log nothing.
                        if (schema == "play_history") {
                            reportWatchHistoryClick()
                        } else if (schema == "my_lesson_calendar") {
                            reportCalendarClick()
                        }
                    }
                }
            })
        }
        // The params are written back so the new top margin takes effect; topMargin is in pixels,
        // so the header value is used unchanged.
        val lp = containerView.findViewById<View>(
            R.id.studyTitleView
        ).layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = item.titleInfo.topMargin
        lp.topMargin = topMargin
        containerView.findViewById<View>(
            R.id.studyTitleView
        ).layoutParams = lp
    }

    override fun bindWithPayloads(item: StudyTitleItem, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        // Only the first payload is read, and only when it is a String; other payloads leave the
        // view as the base call left it.
        if (payloads.isEmpty()) return
        when (val payload = payloads[0]) {
            is String -> {
                containerView.findViewById<TextView>(
                    R.id.studyTitleView
                ).text = payload
            }
        }
    }
}
