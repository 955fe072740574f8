/*
 * 学习计划入口卡片：bind copies the plan and course details from the item into fields, then fills in the
 * plan name and the status icon and sets up a click handler. The click handler and both tracking
 * events read those fields when they run, so they always use the most recently bound item. The
 * show event is logged on each bind and again each time the card becomes visible. A click opens
 * the route built from taskEntrance and logs a click event.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelincentive.LearnPlan
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.ep.utils.replaceQueryParameter
import com.bytedance.router.SmartRouter

/**
 * 学习计划入口卡片 ViewHolder
 */
class StudyPlanEntranceViewHolder(containerView: View) : BaseItemViewHolder<StudyPlanEntranceItem>(
    containerView,
), VisibilityListener {
    override val containerView: View = containerView

    /**
     * Set only in bind; null until the first bind, and null also when the item has no plan.
     */
    private var learnPlan: LearnPlan? = null

    private var courseDetailInfo: CourseDetailInfoResponse? = null

    /**
     * Maps the numeric courseType to a log label. For example, CourseType.LiveCourse.value gives
     * "live". A missing course or an unlisted type gives "unknown".
     */
    private fun courseTypeLabel(): String {
        val type = courseDetailInfo?.course?.courseInfo?.courseType
        return when (type) {
            CourseType.LiveCourse.value -> "live"
            CourseType.CombinationCourse.value -> "combo"
            CourseType.VideoCourse.value -> "video"
            else -> "unknown"
        }
    }

    /**
     * Any field missing along the chain of nullable values is logged as an empty string, never as
     * "null".
     */
    private fun trackStudyPlanEntranceShow() {
        LogEvent.EventBuilder.obtain("study_plan_entrance_show")
            .addString("course_info", courseTypeLabel())
            .addString("event_page", "course_play_detail_page")
            .addString("course_id", courseDetailInfo?.course?.courseInfo?.courseId?.toString() ?: "")
            .addString("study_plan_id", learnPlan?.planId ?: "")
            .addString("conversation_id", courseDetailInfo?.course?.courseInfo?.addedGroupId?.toString() ?: "")
            .log()
            .flush()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // 入口曝光
        if (visible) {
            trackStudyPlanEntranceShow()
        }
    }

    /**
     * The fields must be assigned first, because everything below reads them.
     */
    override fun bind(item: StudyPlanEntranceItem) {
        super.bind(item)
        courseDetailInfo = item.courseDetailInfo
        learnPlan = item.learnPlan
        containerView.findViewById<TextView>(VideoLessonResources.IdRes.studyPlanName).text = learnPlan?.name ?: ""


        // 入口曝光：this event is sent on every bind, as well as from onVisibilityChanged.
        trackStudyPlanEntranceShow()
        // 点击打开 taskEntrance 中 url 参数对应的页面；url 参数为空时不做任何处理
        itemView.setOnClickListener {
            // The return inside this block leaves the whole listener. So when the url query
            // parameter is missing or empty, nothing is opened and no click event is logged.
            val url = try {
                val uri = Uri.parse(courseDetailInfo?.taskEntrance ?: "")
                // Android's getQueryParameter returns the decoded value.
                val origin = uri.getQueryParameter("url")
                if (origin.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                // The route that gets opened is the whole taskEntrance uri with its url parameter
                // rewritten, not the inner url on its own.
                uri.replaceQueryParameter("url", "$origin").toString()
            } catch (e: Exception) {
                ""
            }
            // If parsing threw an exception, url is empty: no route is opened, but the click event
            // below is still logged.
            if (url.isNotEmpty()) {
                SmartRouter.buildRoute(containerView.context, url).open()
            }
            //日志
            LogEvent.EventBuilder.obtain("study_plan_entrance_click")
                .addString("event_page", "course_play_detail_page")
                .addString("course_info", courseTypeLabel())
                .addString("course_id", courseDetailInfo?.course?.courseInfo?.courseId?.toString() ?: "")
                .addString("study_plan_id", learnPlan?.planId ?: "")
                .addString(
                    "conversation_id",
                    courseDetailInfo?.course?.courseInfo?.addedGroupId?.toString() ?: "",
                )
                .log()
                .flush()
        }

        // Statuses 0 to 3 each choose an icon. Any other value, or a null plan, leaves the icon as
        // it was before.
        when (learnPlan?.status) {
            0 -> containerView.findViewById<ImageView>(
                VideoLessonResources.IdRes.studyPlanStatusIcon,
            ).setImageResource(VideoLessonResources.DrawableRes.learnPlanNotStarted)
            1 -> containerView.findViewById<ImageView>(
                VideoLessonResources.IdRes.studyPlanStatusIcon,
            ).setImageResource(VideoLessonResources.DrawableRes.learnPlanInProgress)
            2 -> containerView.findViewById<ImageView>(
                VideoLessonResources.IdRes.studyPlanStatusIcon,
            ).setImageResource(VideoLessonResources.DrawableRes.learnPlanTime2Cancel)
            3 -> containerView.findViewById<ImageView>(
                VideoLessonResources.IdRes.studyPlanStatusIcon,
            ).setImageResource(VideoLessonResources.DrawableRes.learnPlanCancelled)
        }
    }
}
