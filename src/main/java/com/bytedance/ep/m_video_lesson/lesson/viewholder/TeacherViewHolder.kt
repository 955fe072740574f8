/*
 * Shows the course's main teacher (avatar, name and a selected-teacher badge), and shows the
 * course title only when the item is expanded. Clicking the card opens the teacher profile with
 * logging extras and logs a profile click through LessonLogger. The click listener is set once in
 * init and reads the courseInfo field, which each bind replaces. bindWithPayloads refreshes only
 * the teacher name.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.assist.hasFirstTrialLesson
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.utils.putPairs
import com.facebook.drawee.view.SimpleDraweeView

class TeacherViewHolder(containerView: View) : BaseItemViewHolder<CourseInfoViewHolder>(containerView) {
    override val containerView: View = containerView

    private var courseInfo: CourseInfo? = null

    /**
     * The listener is registered once, so it reads whichever courseInfo was bound last when the
     * click happens.
     */
    init {
        itemView.setOnClickListener {
            reportCourseTeacherClick()
            // Passes true only when a course is bound and hasFirstTrialLesson returns true for it;
            // it passes false when courseInfo is null.
            LessonLogger.fromContext(context2)?.logTeacherProfileClick(courseInfo?.let { it.hasFirstTrialLesson() } == true)
        }
    }

    /**
     * Adds the two path_start keys to the logger's params map. If no logger is found from
     * context2, it adds them to a new map.
     */
    private fun createLogExtras(): HashMap<String, Any?> {
        val extra = LessonLogger.fromContext(context2)?.params ?: hashMapOf()
        return extra.apply {
            put("path_start_scene", "course_play_detail_page")
            put("path_start_position", "teacher_profile")
        }
    }

    /**
     * categoryRow is null here because the click handler passes no argument.
     */
    private fun reportCourseTeacherClick(categoryRow: Int? = null) {
        val user = courseInfo?.mainTeacher
        // The source falls back to the page name when no logger is found or the logger gives no
        // source.
        val source = LessonLogger.fromContext(context2)?.getSource() ?: "course_play_detail_page"
        val extra = createLogExtras()
        CoursePlayUtils.openTeacherProfile(
            containerView.context,
            user,
            courseInfo,
            categoryRow,
            @Suppress("UNCHECKED_CAST")
            (extra.putPairs(
                "course_id" to courseInfo?.courseId,
                "course_type" to courseInfo?.let { it.getCourseTypeName() },
                "first_tab" to "course_play_detail_page",
                "source" to source,
                "enter_from" to "course_play_detail_page",
                "cell_type" to "course",
            ) as Map<String, Any>),
        )
    }

    override fun bind(item: CourseInfoViewHolder) {
        // courseInfo is stored before the early return, so a click still has the course even when
        // there is no main teacher. In that case the views keep their earlier content.
        courseInfo = item.courseInfo

        val user = item.courseInfo?.mainTeacher ?: return
        containerView.findViewById<SimpleDraweeView>(VideoLessonResources.IdRes.teacherAvatar).setImageURI(user.avatar)
        containerView.findViewById<TextView>(VideoLessonResources.IdRes.teacherName).text = user.name

        // The title row is collapsed with GONE, so it takes no space unless the item is expanded.
        containerView.findViewById<View>(VideoLessonResources.IdRes.titleLayout).visibility = if (item.expanded) View.VISIBLE else View.GONE

        if (item.expanded) {
            containerView.findViewById<TextView>(VideoLessonResources.IdRes.courseTitle).text = item.courseInfo?.title.orEmpty()
        }

        // The lookup is nullable: if a layout has no selectedTeacherLayout, this step is skipped.
        containerView.findViewById<ConstraintLayout?>(VideoLessonResources.IdRes.selectedTeacherLayout)?.visibility =
            if (user.teacher?.hasSelected == true) View.VISIBLE else View.GONE
    }

    /**
     * The payload contents are not read; any partial update sets only the teacher name.
     */
    override fun bindWithPayloads(item: CourseInfoViewHolder, payloads: List<Any>) {
        courseInfo = item.courseInfo

        val user = item.courseInfo?.mainTeacher ?: return

        containerView.findViewById<TextView>(VideoLessonResources.IdRes.teacherName).text = user.name
    }
}
