/*
 * Renders one lesson row of the living tab. bind applies a rounded outline and the cover image,
 * then calls renderCourse. renderCourse uses a stored server time to decide whether the lesson is
 * live, then sets the live indicators, title, time range and click behaviour to match.
 * bindWithPayloads reruns renderCourse after its super call. A click on a live lesson with an open
 * room and a non-blank schema notifies StudyPageCallback, passes the schema to j.a and logs
 * course_click; other clicks show a toast or do nothing.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.rpc_idl.assist.getMaxLessonNum
import com.bytedance.ep.rpc_idl.model.ep.service_common.RoomStatus
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.outline.RoundOutlineHelper
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.uikit.widget.MarqueeTextView
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.keva.Keva
import com.bytedance.router.j
import com.facebook.drawee.view.SimpleDraweeView

class LiveCourseViewHolder(override val containerView: View) : BaseCourseViewHolder<LessonItem>(containerView) {

    /**
     * The repo_study repo is opened on the first renderCourse and reused for every later render of
     * this holder.
     */
    private val kevaLazy = lazy { Keva.getRepo("repo_study") }
    private val keva get() = kevaLazy.value

    override fun onDetached() {
        super.onDetached()
        // Stops the live animation when the row is detached; renderCourse starts it again on the
        // next render of a live lesson.
        containerView.findViewById<LottieAnimationView>(R.id.livingAnimation).cancelAnimation()
    }

    override fun getCourseId(): String {
        // Returns an empty string when no item is bound or its lesson or courseId is null.
        return item?.lessonInfo?.courseId?.toString() ?: ""
    }

    override fun onBecomeVisible() {
        // Course fields are added only when courseInfo is non-null. Page, tab and a rank_index
        // fixed at 0 are always sent.
        LogEvent.EventBuilder.obtain("course_show")
                .apply {
                    item?.courseInfo?.let {
                        addString("course_name", it.title)
                                .addString("course_id", getCourseId())
                                .addLong("update_lesson_cnt", it.lessonNum)
                                .addInt("total_lesson_cnt", it.getMaxLessonNum())
                    }
                }
                .addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
                .addString("tab", getTabName())
                .addInt("rank_index", 0)
                .flush()
    }

    override fun reportCourseClick() {
        // Sends the same fields as course_show under the name course_click. The click handler
        // calls it only after the route call has finished.
        LogEvent.EventBuilder.obtain("course_click")
                .apply {
                    item?.courseInfo?.let {
                        addString("course_name", it.title)
                                .addString("course_id", getCourseId())
                                .addLong("update_lesson_cnt", it.lessonNum)
                                .addInt("total_lesson_cnt", it.getMaxLessonNum())
                    }
                }
                .addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
                .addString("tab", getTabName())
                .addInt("rank_index", 0)
                .flush()
    }

    override fun bind(item: LessonItem) {
        super.bind(item)
        RoundOutlineHelper.applyRoundOutline(containerView, 0.2f, ResourceUtils.dpToPxInt(8), ResourceUtils.dpToPxInt(8),
                ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(6))
        val coverView = containerView.findViewById<SimpleDraweeView>(R.id.lessonImageView)
        // Only the first cover entry is used; a null or empty cover list passes null to loadImage.
        coverView.loadImage(item.lessonInfo.cover?.firstOrNull())
        renderCourse(item)
    }

    /**
     * 绘制课程列表item
     */
    private fun renderCourse(item: LessonItem) {
        // Falls back to the device clock when nothing is stored under current_server_time, so live
        // detection then depends on local time.
        val serverTimeStamp = keva.getLong("current_server_time", System.currentTimeMillis())
        val isLessonActivating = MyCourseNavigator.isLessonActive(item.lessonInfo, serverTimeStamp)
        // Every view set in the live branch is reset in the other branch, because a recycled
        // holder may still show the live state of a previous lesson.
        if (isLessonActivating) {
            containerView.findViewById<View>(R.id.livingIndicator).visibility = View.VISIBLE
            containerView.findViewById<LottieAnimationView>(R.id.livingAnimation).visibility = View.VISIBLE
            containerView.findViewById<LottieAnimationView>(R.id.livingAnimation).playAnimation()
            containerView.findViewById<TextView>(R.id.livingLabel).visibility = View.VISIBLE
            containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).setSingleLine(true)
            containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).maxLines = 1
            containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).setMarqueeEnable(true)
            // Focus is requested only for the live single-line title, where the marquee is
            // enabled.
            containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).requestFocus()
        } else {
            // Cancelling before hiding stops an animation left running by a previous live binding.
            containerView.findViewById<LottieAnimationView>(R.id.livingAnimation).cancelAnimation()
            containerView.findViewById<LottieAnimationView>(R.id.livingAnimation).visibility = View.GONE
            containerView.findViewById<View>(R.id.livingIndicator).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.livingLabel).visibility = View.GONE
            containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).setSingleLine(false)
            containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).maxLines = 2
            containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).setMarqueeEnable(false)
        }
        containerView.findViewById<MarqueeTextView>(R.id.lessonTitle).text = item.lessonInfo.title
        // Branch order matters: the live check comes first, so a live lesson shows only hours even
        // if it started on another day. Times are in seconds and are scaled to milliseconds here,
        // e.g. a startTime of 90 becomes 90000.
        when {
            isLessonActivating -> {
                containerView.findViewById<TextView>(R.id.lessonTime).text = String.format(
                        "%s-%s",
                        DateTimeUtils.formatHourMinute(item.lessonInfo.startTime * 1000),
                        DateTimeUtils.formatHourMinute(item.lessonInfo.endTime * 1000)
                )
            }
            !DateUtils.isToday(item.lessonInfo.startTime * 1000) -> {
                // formatDateTime(…, false) is used only when the start is in the current year and
                // the end falls in the same year; otherwise the default form is used. The end
                // always shows hour and minute only.
                val dateTimeRange = if (com.bytedance.common.utility.date.DateUtils.isThisYear(item.lessonInfo.startTime * 1000)
                    && MyCourseNavigator.isSameYear(item.lessonInfo.startTime * 1000, item.lessonInfo.endTime * 1000)
                ) {
                    String.format(
                            "%s-%s",
                            MyCourseNavigator.formatDateTime(item.lessonInfo.startTime * 1000, false),
                            DateTimeUtils.formatHourMinute(item.lessonInfo.endTime * 1000)
                    )
                } else {
                    String.format(
                            "%s-%s",
                            MyCourseNavigator.formatDateTime(item.lessonInfo.startTime * 1000),
                            DateTimeUtils.formatHourMinute(item.lessonInfo.endTime * 1000)
                    )
                }
                containerView.findViewById<TextView>(R.id.lessonTime).text = dateTimeRange
            }
            else -> {
                // Reached for a lesson that starts today but is not live; it shows a start-end
                // hour range.
                val dateTimeRange = String.format(
                        "%s-%s",
                        DateTimeUtils.formatHourMinute(item.lessonInfo.startTime * 1000),
                        DateTimeUtils.formatHourMinute(item.lessonInfo.endTime * 1000)
                )
                containerView.findViewById<TextView>(R.id.lessonTime).text = dateTimeRange
            }
        }
        // The listener captures isLessonActivating from this render, so a click acts on the state
        // computed then, not at click time. A row that has gone live since its last render still
        // shows the not-living toast.
        containerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                if (isLessonActivating) {
                    // An inactive or closed room ends the click with a toast, before any callback,
                    // route call or logging.
                    if (item.lessonInfo.roomStatus == RoomStatus.Inactive.value) {
                        //直播间未激活
                        ToastUtils.showToastResourceDefault(
                                containerView.context, R.string.modules_study_live_room_inactive)
                        return
                    }
                    if (item.lessonInfo.roomStatus == RoomStatus.Close.value) {
                        //直播间已关闭
                        ToastUtils.showToastResourceDefault(
                                containerView.context, R.string.modules_study_live_room_closed)
                        return
                    }
                    val schema = item.lessonInfo.roomSchema
                    // A null or blank schema makes a live click do nothing: no toast, no callback
                    // and no click event.
                    if (!schema.isNullOrBlank()) {
                        // lesson_id falls back to an empty string. The bundle reaches
                        // StudyPageCallback before the route call; if no callback is found, that
                        // step is skipped.
                        val jumpBundle = hashMapOf<String, Any>(
                            "leave_way" to "today_course",
                            "course_id" to item.lessonInfo.courseId.toString(),
                            "lesson_id" to (item.lessonInfo.lessonIdStr ?: ""),
                            "course_type" to "live"
                        )
                        findDependency(StudyPageCallback::class.java)?.onStudyPageJumped(jumpBundle)
                        // The builder returned by j.a gets two extra string pairs and is then
                        // finished with a(); reportCourseClick runs only after that.
                        val routeBuilder = j.a(containerView.context, schema)
                        routeBuilder.a("enter_from_position", "live_lesson")
                        routeBuilder.a("enter_from", "study")
                        routeBuilder.a()
                        reportCourseClick()
                    }
                } else {
                    ToastUtils.showToastResourceDefault(containerView.context, R.string.modules_study_lesson_not_living)
                }
            }
        })
    }

    override fun bindWithPayloads(item: LessonItem, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        // Reruns renderCourse so a partial update refreshes the live state, title, time text and
        // click listener.
        renderCourse(item)
    }

    override fun getTabName(): String {
        // Sent as the tab field of both course_show and course_click.
        return "living"
    }
}
