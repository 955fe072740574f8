/*
 * Renders a recently studied lesson card and reports its analytics. bind fills the cover, the
 * blurred cover, the lesson and course titles and a watch-progress bar from the lesson. It then
 * sets a click listener that notifies the page callback, opens the course detail and logs a click.
 * onBecomeVisible and reportCourseClick build the same fields under different event names, sharing
 * getCourseId, getTabName and getTrackParams.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.rpc_idl.assist.getMaxLessonNum
import com.bytedance.ep.uikit.base.SaveProgressBar
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.facebook.drawee.view.SimpleDraweeView

class LatestStudyViewHolder(override val containerView: View) : BaseCourseViewHolder<LatestStudyItem>(containerView) {

    /**
     * Fixed source fields merged into both events, the jump params and the navigation extras, so
     * all of them report the same origin.
     */
    private fun getTrackParams(): Map<String, Any> {
        return mapOf(
            "source_tab" to "study",
            "source_scene" to "watch_history",
            "source_position" to "recent_learn",
        )
    }

    override fun getTabName(): String = "latest_study"

    override fun getCourseId(): String {
        // Falls back to an empty string while no item is bound, so the course_id field is never
        // null.
        return item?.lessonInfo?.courseId?.toString() ?: ""
    }

    override fun onBecomeVisible() {
        val eventBuilder = LogEvent.EventBuilder.obtain(
            "course_show"
        )
        // Course fields are added only when the item carries a CourseInfo; without one the event
        // still goes out with just the page, tab and source fields.
        item?.let { item ->
            item.courseInfo?.let { courseInfo ->
                eventBuilder.addString(
                    "course_name",
                    courseInfo.title
                ).addString(
                    "course_id",
                    getCourseId()
                ).addLong(
                    "update_lesson_cnt",
                    courseInfo.lessonNum
                ).addInt(
                    "total_lesson_cnt",
                    courseInfo.getMaxLessonNum()
                )
            }
        }
        // event_page comes from a PageInfoProvider dependency and is passed as null when none is
        // found; rank_index is fixed at 0 for this card.
        eventBuilder.addString(
            "event_page",
            findDependency(PageInfoProvider::class.java)?.pageName
        ).addString(
            "tab",
            getTabName()
        ).addInt(
            "rank_index",
            0
        ).addAll(getTrackParams())
            .flush()
    }

    override fun reportCourseClick() {
        val eventBuilder = LogEvent.EventBuilder.obtain(
            "course_click"
        )
        // Same field set as onBecomeVisible, logged as course_click, so a field added to one event
        // needs adding to the other to keep them comparable.
        item?.let { item ->
            item.courseInfo?.let { courseInfo ->
                eventBuilder.addString(
                    "course_name",
                    courseInfo.title
                ).addString(
                    "course_id",
                    getCourseId()
                ).addLong(
                    "update_lesson_cnt",
                    courseInfo.lessonNum
                ).addInt(
                    "total_lesson_cnt",
                    courseInfo.getMaxLessonNum()
                )
            }
        }
        eventBuilder.addString(
            "event_page",
            findDependency(PageInfoProvider::class.java)?.pageName
        ).addString(
            "tab",
            getTabName()
        ).addInt(
            "rank_index",
            0
        ).addAll(getTrackParams())
            .flush()
    }

    override fun bind(item: LatestStudyItem) {
        super.bind(item)
        // Both cover views are reloaded on every bind, and a lesson without a video passes null to
        // loadImage.
        containerView.findViewById<SimpleDraweeView>(
            R.id.videoCoverView
        ).loadImage(item.lessonInfo.video?.coverImage)
        val imgBlur = item.lessonInfo.video?.coverImageBlur
        containerView.findViewById<SimpleDraweeView>(
            R.id.videoBlurView
        ).loadImage(imgBlur)
        containerView.findViewById<TextView>(
            R.id.lessonTitleView
        ).text = item.lessonInfo.title
        containerView.findViewById<TextView>(
            R.id.courseTitleView
        ).text = item.lessonInfo.courseTitle
        // Watched share of the video in percent; skipped when the duration is unknown or zero
        val restRate = item.lessonInfo.video?.duration?.takeIf { duration ->
            duration != 0.0
        }?.let { duration ->
            (item.lessonInfo.history?.lastPlayTime ?: 0L) / duration * 100.0
        }
        // When the rate is null, the bar is reset to zero, so a recycled view does not keep the
        // progress of an earlier item.
        (restRate ?: 0.0).apply {
            // With lastPlayTime 30 and duration 120.0 the bar gets 30 / 120.0 * 100.0 = 25.0; a
            // lesson with no history gets 0.0.
            containerView.findViewById<SaveProgressBar>(
                R.id.videoProgressView
            ).setProgress(this.toFloat())
        }
        // The listener is replaced on each bind and captures the bound item, so a recycled view
        // acts on the lesson it currently shows.
        containerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                val params = hashMapOf<String, Any>("leave_way" to "my_course_lesson")
                params["course_id"] = item.lessonInfo.courseId.toString()
                // A null lessonIdStr becomes an empty string because the map's values must be
                // non-null.
                params["lesson_id"] = item.lessonInfo.lessonIdStr ?: ""
                params["course_type"] = "video"
                params.putAll(getTrackParams())
                // Order on tap: the page callback hears of the jump first, then the detail page
                // opens, then course_click is logged.
                findDependency(StudyPageCallback::class.java)?.onStudyPageJumped(params)
                // The jump_from_lately_study flag and the track params travel to the course detail
                // page as extras.
                MyCourseNavigator.openMyCourseDetail(
                    containerView.context, lessonInfo = item.lessonInfo, extraBooleans = mapOf(
                        "jump_from_lately_study" to true,
                    ), extras = getTrackParams()
                )
                reportCourseClick()
            }
        })
    }
}
