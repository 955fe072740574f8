/*
 * Binds one course row of the study tab's course list: the badge above the card, the cover, title,
 * teacher, progress text and lesson count, plus a debounced click handler. A click notifies
 * StudyPageCallback, opens the course detail and then logs a course_click event. The exposure and
 * click events carry the same fields and share buildEventParams. When no item is bound, both
 * events fall back to the base class. buildEventParams reads the bound item each time it is
 * called, so its source_position follows the latest bind.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.m_study.tab.viewholder.BaseCourseViewHolder
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.assist.getMaxLessonNum
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.utils.DateTimeUtils
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Calendar

// The views of item_study_course, looked up by id.
private val View.course_expire_tips: TextView get() = findViewById(R.id.course_expire_tips)
private val View.course_cover: SimpleDraweeView get() = findViewById(R.id.course_cover)
private val View.course_title: TextView get() = findViewById(R.id.course_title)
private val View.author_avatar: SimpleDraweeView get() = findViewById(R.id.author_avatar)
private val View.author_name: TextView get() = findViewById(R.id.author_name)
private val View.study_progress: TextView get() = findViewById(R.id.study_progress)
private val View.total_lesson_count: TextView get() = findViewById(R.id.total_lesson_count)
private val View.divider: View get() = findViewById(R.id.divider)

class StudyCourseViewHolder(
    override val containerView: View
) : BaseCourseViewHolder<StudyCourseViewItem>(containerView) {

    // Returns an empty string when no item is bound or when the course has no string id.
    override fun getCourseId(): String {
        return item?.courseInfo?.courseIdStr ?: ""
    }

    // Only a true recentPurchase gives "recent_purchase", so an unbound item reports
    // "recent_study".
    private fun buildEventParams(): Map<String, Any> = mapOf(
        "source_tab" to "study",
        "source_scene" to "my_course",
        "source_position" to if (item?.recentPurchase == true) "recent_purchase" else "recent_study"
    )

    override fun onOffsetChanged(from: Float, to: Float) {
        //do noting
    }

    override fun onBecomeVisible() {
        // The local copy lets the null check carry into the builder's apply block. With no item,
        // the base class's exposure handling runs instead.
        val item = item
        if (item != null) {
            LogEvent.EventBuilder.obtain("course_show")
                .addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
                .addString("course_name", item.courseInfo.title)
                .addString("course_id", getCourseId())
                .addString("tab", getTabName())
                .addInt("rank_index", item.rankIndex ?: -1)
                .addLong("update_lesson_cnt", item.courseInfo.lessonNum)
                .addInt("total_lesson_cnt", item.courseInfo.getMaxLessonNum())
                .addAll(buildEventParams())
                .apply {
                    // Only video courses report progress. The stored value is divided by 10000, so
                    // 5000 is logged as 0.5, while bind shows that same value as 50%.
                    if (item.courseInfo.courseType == CourseType.VideoCourse.value) {
                        //转换为标准单位计算
                        addFloat(
                            "study_progress",
                            (item.courseInfo.learningProgress?.progress ?: 0L).toFloat() / 100f / 100f
                        )
                    }
                }
                .flush()
        } else {
            super.onBecomeVisible()
        }
    }

    override fun reportCourseClick() {
        val item = item
        if (item != null) {
            // Sends the same fields as the exposure event in onBecomeVisible, with rank_index -1
            // when no rank was set.
            LogEvent.EventBuilder.obtain("course_click")
                .addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
                .addString("course_name", item.courseInfo.title)
                .addString("course_id", getCourseId())
                .addString("tab", getTabName())
                .addInt("rank_index", item.rankIndex ?: -1)
                .addLong("update_lesson_cnt", item.courseInfo.lessonNum)
                .addInt("total_lesson_cnt", item.courseInfo.getMaxLessonNum())
                .addAll(buildEventParams())
                .apply {
                    if (item.courseInfo.courseType == CourseType.VideoCourse.value) {
                        //转换为标准单位计算
                        addFloat(
                            "study_progress",
                            (item.courseInfo.learningProgress?.progress ?: 0L).toFloat() / 100f / 100f
                        )
                    }
                }
                .flush()
        } else {
            super.reportCourseClick()
        }
    }

    override fun getTabName(): String {
        return "all_course"
    }

    private fun openCourse(item: CourseInfo) {
        // Passes the same source parameters that the analytics events use, so navigation and
        // logging agree on where the click came from.
        MyCourseNavigator.openMyCourseDetail(
            containerView.context, item, null, null, buildEventParams(), false
        )
    }

    override fun isSelectable(): Boolean {
        return true
    }

    override fun bind(item: StudyCourseViewItem) {
        super.bind(item)
        // Courses without boughtLongTime show the expiry tip. All other courses show a
        // last-studied tip on a different background.
        if (!item.courseInfo.boughtLongTime) {
            // 有效期
            containerView.course_expire_tips.visibility = View.VISIBLE
            containerView.course_expire_tips.setBackgroundResource(R.drawable.bg_course_expire_tips)
            containerView.course_expire_tips.text = ResourceUtils.getString(R.string.study_course_expire_tips)
        } else {
            // 上次学习
            containerView.course_expire_tips.visibility = View.VISIBLE
            containerView.course_expire_tips.setBackgroundResource(R.drawable.bg_course_last_study_tips)
            // The most-recently-studied flag takes priority over the day count.
            if (item.cellExtra?.isMostRecentlyStudiedCourse == true) {
                containerView.course_expire_tips.text = ResourceUtils.getString(R.string.study_most_recently_studied)
            } else {
                // 计算出天数差
                // 1.获取当前秒
                val currentDay = System.currentTimeMillis() / 1000L
                // 2.获取上次学习的时间（秒）
                val lastStudyDay = item.cellExtra?.lastStudiedTime ?: 0L
                // 3.如果找不到上次学习时间，就隐藏tips
                if (lastStudyDay == 0L) {
                    containerView.course_expire_tips.visibility = View.GONE
                } else {
                    // 4. 相差的天数（每年按366天计算）
                    val calendar = Calendar.getInstance()
                    calendar.time = DateTimeUtils.toDate(lastStudyDay * 1000)
                    val lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
                    val lastYear = calendar.get(Calendar.YEAR)
                    calendar.time = DateTimeUtils.toDate(currentDay * 1000)
                    // Counts calendar days in the default time zone rather than 24-hour spans. For
                    // example, last study on day 365 and now day 2 of the next year gives 2 - 365
                    // + 366 = 3.
                    val diffDays = calendar.get(Calendar.DAY_OF_YEAR) - lastDayOfYear +
                        (calendar.get(Calendar.YEAR) - lastYear) * 366

                    // A zero or negative difference reads as today. From 30 to 359 days, months
                    // are diffDays / 30 (45 gives 1). From 360 days on, years are diffDays / 360
                    // (400 gives 1).
                    containerView.course_expire_tips.text = when (diffDays.toLong()) {
                        in Long.MIN_VALUE..0L -> "今天学过"
                        1L -> "昨天学过"
                        2L -> "前天学过"
                        in 3L..29L -> "${diffDays}天前学过"
                        in 30L..359L -> "${diffDays / 30}个月前学过"
                        else -> {
                            "${diffDays / 360}年前学过"
                        }
                    }
                }
            }
        }

        // Uses the first URL of the first square cover, or null when the course has no cover.
        containerView.course_cover.setImageURI(item.courseInfo.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url)
        containerView.course_title.text = item.courseInfo.title
        containerView.author_avatar.setImageURI(item.courseInfo.mainTeacher?.avatar ?: "")
        containerView.author_name.text = item.courseInfo.mainTeacher?.name ?: ""

        // Progress is divided by 100 to get a percentage. Exactly 10000 shows as finished and 0 as
        // not started, while 1234 becomes 12.34 and shows as "已学12%".
        val studyProgress = (item.courseInfo.learningProgress?.progress ?: 0L) / 100f
        val allLessonNumThisCourse =
            if (item.courseInfo.lessonNum > item.courseInfo.presetLessonNum) {
                item.courseInfo.lessonNum
            } else {
                item.courseInfo.presetLessonNum
            }
        containerView.study_progress.text = when (studyProgress) {
            100f -> "已学完"
            0f -> "未学习"
            else -> "已学${studyProgress.toInt()}%"
        }
        containerView.total_lesson_count.text = "共${allLessonNumThisCourse}节"

        // Live and combination courses hide the progress text and the divider. Both branches set
        // visibility because a recycled holder keeps the visibility left by its previous bind.
        if (item.courseInfo.courseType == CourseType.LiveCourse.value ||
            item.courseInfo.courseType == CourseType.CombinationCourse.value
        ) {
            containerView.study_progress.visibility = View.GONE
            containerView.divider.visibility = View.GONE
        } else {
            containerView.study_progress.visibility = View.VISIBLE
            containerView.divider.visibility = View.VISIBLE
        }

        // A new listener is set on each bind and captures this item. It runs in order: the
        // callback with the params map, then navigation, then the click report.
        containerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                // 点击事件埋点
                HashMap<String, Any>().apply {
                    put("leave_way", "my_course")
                    put("course_id", item.courseInfo.courseIdStr ?: "")
                    put("course_type", item.courseInfo.getCourseTypeName())
                    putAll(buildEventParams())
                    // Called inside apply, so the callback receives the finished map as this.
                    findDependency(StudyPageCallback::class.java)?.onStudyPageJumped(this)
                }
                openCourse(item.courseInfo)
                reportCourseClick()
            }
        })
    }
}
