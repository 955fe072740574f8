/*
 * Binds one course of the all-courses list: cover, type label, title, finished badge, lesson
 * update text, live date range and purchase-duration hint. Tapping the row first tells the study
 * page about the jump through StudyPageCallback. It then opens the course detail through
 * MyCourseNavigator and logs the click. When an item is bound, the show and click events replace
 * the base class events with richer fields. The same source fields from buildSourceParams go into
 * the events, the leave-way params and the detail page's logger extras.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.assist.getMaxLessonNum
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.VideoLessonProgressType
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.max

/**
 * 我的课程页面全部课程-课程view holder
 */
class CourseViewHolder(
    override val containerView: View
) : BaseCourseViewHolder<CourseItem>(containerView) {

    /**
     * Returns a new map on each call. The same three entries tag the events, the leave-way map and
     * the detail extras as coming from the study tab's course list.
     */
    private fun buildSourceParams(): Map<String, Any> {
        return mapOf(
            "source_tab" to "study",
            "source_scene" to "my_course",
            "source_position" to "my_course"
        )
    }

    /**
     * Empty when no item is bound or when the course has no id string.
     */
    override fun getCourseId(): String {
        return item?.courseInfo?.courseIdStr ?: ""
    }

    override fun getTabName(): String {
        return "all_course"
    }

    /**
     * With a bound item, this logs its own show event in place of the base one. It adds the title,
     * list position (-1 when index is null), and the updated and maximum lesson counts. The super
     * handler runs only when item is null.
     */
    override fun onBecomeVisible() {
        item?.let { item ->
            val pageInfoProvider = findDependency(PageInfoProvider::class.java)
            LogEvent.EventBuilder.obtain("course_show")
                .addString("event_page", pageInfoProvider?.pageName)
                .addString("course_name", item.courseInfo.title)
                .addString("course_id", getCourseId())
                .addString("tab", getTabName())
                .addInt("rank_index", item.index ?: -1)
                .addLong("update_lesson_cnt", item.courseInfo.lessonNum)
                .addLong("total_lesson_cnt", item.courseInfo.getMaxLessonNum().toLong())
                .addAll(buildSourceParams())
                .flush()
        } ?: super.onBecomeVisible()
    }

    /**
     * Mirrors onBecomeVisible with the click event name. The base event is the fallback only when
     * no item is bound.
     */
    override fun reportCourseClick() {
        item?.let { item ->
            val pageInfoProvider = findDependency(PageInfoProvider::class.java)
            LogEvent.EventBuilder.obtain("course_click")
                .addString("event_page", pageInfoProvider?.pageName)
                .addString("course_name", item.courseInfo.title)
                .addString("course_id", getCourseId())
                .addString("tab", getTabName())
                .addInt("rank_index", item.index ?: -1)
                .addLong("update_lesson_cnt", item.courseInfo.lessonNum)
                .addLong("total_lesson_cnt", item.courseInfo.getMaxLessonNum().toLong())
                .addAll(buildSourceParams())
                .flush()
        } ?: super.reportCourseClick()
    }

    /**
     * Passes no lessonInfo and fromHomepage false, so the navigator skips lesson anchoring and
     * picks the route from the course's own video type.
     */
    private fun openCourseDetail(courseInfo: CourseInfo) {
        MyCourseNavigator.openMyCourseDetail(
            context = containerView.context,
            courseInfo = courseInfo,
            fromHomepage = false,
            extras = buildSourceParams()
        )
    }

    override fun bind(item: CourseItem) {
        super.bind(item)

        val courseCoverView = containerView.findViewById<SimpleDraweeView>(R.id.study_course_cover_iv)
        // Uses the first square cover, or null when the list is null or empty.
        courseCoverView.loadImage(item.courseInfo.squareCover?.firstOrNull())

        val courseType = item.courseInfo.courseType
        // Only the four known course types get a label; any other type leaves the text empty.
        val courseTypeTitle = when {
            courseType == CourseType.VideoCourse.value -> {
                "视频课"
            }
            courseType == CourseType.LiveCourse.value -> {
                "直播课"
            }
            courseType == CourseType.CombinationCourse.value -> {
                "组合课"
            }
            courseType == CourseType.AudioCourse.value -> {
                "音频课"
            }
            else -> {
                ""
            }
        }
        containerView.findViewById<TextView>(R.id.study_course_type_tv).text = courseTypeTitle
        containerView.findViewById<TextView>(R.id.study_course_title_tv).text = item.courseInfo.title

        /**
         * 课程学完状态
         */
        val learningProgress = item.courseInfo.learningProgress
        // The badge shows only when a progress object exists and its type equals Finished.
        containerView.findViewById<ImageView>(R.id.study_course_finished_iv).visibility =
            if (learningProgress == null || learningProgress.videoLessonProgressType != VideoLessonProgressType.Finished.value) View.GONE else View.VISIBLE

        /**
         * 课程更新状态
         */
        if (item.courseInfo.courseType == CourseType.LiveCourse.value) {
            // Live courses always show the plain lesson count.
            containerView.findViewById<TextView>(R.id.study_course_update_tv).text =
                containerView.context.getString(R.string.study_course_lesson_count, item.courseInfo.lessonNum)
        } else {
            // For other types, lessonNum 0 shows the preset count, and a count below the preset
            // shows progress. For example, lessonNum 3 and presetLessonNum 10 fill the progress
            // string with 3 and 10. Otherwise lessonNum is at least presetLessonNum, so max picks
            // lessonNum.
            if (item.courseInfo.lessonNum == 0L) {
                containerView.findViewById<TextView>(R.id.study_course_update_tv).text =
                    containerView.context.getString(R.string.study_course_preset_lesson_count, item.courseInfo.presetLessonNum)
            } else {
                if (item.courseInfo.lessonNum < item.courseInfo.presetLessonNum) {
                    containerView.findViewById<TextView>(R.id.study_course_update_tv).text =
                        containerView.context.getString(R.string.study_course_update_progress, item.courseInfo.lessonNum, item.courseInfo.presetLessonNum)
                } else {
                    containerView.findViewById<TextView>(R.id.study_course_update_tv).text =
                        containerView.context.getString(R.string.study_course_lesson_count, max(item.courseInfo.presetLessonNum, item.courseInfo.lessonNum))
                }
            }
        }

        if (item.courseInfo.courseType == CourseType.LiveCourse.value) {
            // Times are in seconds and are scaled to millis. Month-and-day text is used only when
            // the start falls in this year and the end falls in the same year as the start;
            // otherwise both ends carry the year.
            val timeText = if (com.bytedance.common.utility.date.DateUtils.isThisYear(item.courseInfo.startTime * 1000L) && MyCourseNavigator.isSameYear(
                    item.courseInfo.startTime * 1000L,
                    item.courseInfo.endTime * 1000L
                )
            ) {
                MyCourseNavigator.formatDate(item.courseInfo.startTime * 1000L, withYear = false) + "-" + MyCourseNavigator.formatDate(
                    item.courseInfo.endTime * 1000L,
                    withYear = false
                )
            } else {
                MyCourseNavigator.formatDate(item.courseInfo.startTime * 1000L) + "-" + MyCourseNavigator.formatDate(item.courseInfo.endTime * 1000L)
            }
            containerView.findViewById<TextView>(R.id.study_course_live_time_tv).text = timeText
            containerView.findViewById<TextView>(R.id.study_course_live_time_tv).visibility = View.VISIBLE
        } else {
            // Each bind sets this visibility in both branches, so a reused view does not keep the
            // previous course's date row.
            containerView.findViewById<TextView>(R.id.study_course_live_time_tv).visibility = View.GONE
        }

        /**
         * 课程购买时长
         */
        containerView.findViewById<TextView>(R.id.study_course_unlimited_time_tv).visibility =
            if (item.courseInfo.boughtLongTime) View.GONE else View.VISIBLE

        // A new debounced listener is set on every bind and captures that bind's item.
        containerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                // 通知学习页发生跳转
                val leaveWayParams = hashMapOf<String, Any>()
                val courseId = item.courseInfo.courseIdStr
                leaveWayParams["leave_way"] = "my_course"
                leaveWayParams["course_id"] = courseId ?: ""
                leaveWayParams["course_type"] = item.courseInfo.getCourseTypeName()
                leaveWayParams.putAll(buildSourceParams())

                // The callback is looked up on each click and may be absent. The study page is
                // told before navigation starts, and the click is logged after the detail page is
                // opened.
                val studyPageCallback = findDependency(StudyPageCallback::class.java)
                studyPageCallback?.onStudyPageJumped(leaveWayParams)

                // 跳转课程详情页
                openCourseDetail(item.courseInfo)
                reportCourseClick()
            }
        })
    }
}
