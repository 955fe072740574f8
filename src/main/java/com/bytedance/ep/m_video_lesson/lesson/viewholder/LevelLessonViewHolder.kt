/*
 * Binds a course-state card that shows either a finished or an updating image and title, chosen by
 * comparing the course's published lesson count with its preset count. bind fills the views and
 * installs a click listener that routes to the companion onItemClick, which makes the same
 * comparison and shows a matching toast. When the card becomes visible, it reads the
 * LessonItemCallback and LessonView dependencies and logs a status-card show event, but only if
 * the callback reports checked. The view binding is created lazily on first use.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.log.LessonLogUtils
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.databinding.LevelLessonListStateItemBinding
import com.bytedance.ep.m_video_lesson.lesson.LessonView
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

internal class LevelLessonViewHolder(containerView: View) :
        VisibleItemViewHolder<LevelLessonItem>(containerView) {

    companion object {
        @JvmStatic
        fun onItemClick(holder: LevelLessonViewHolder, item: LevelLessonItem, view: View) {
            // Example: lessonNum 8 and presetLessonNum 10 give the progress string formatted with
            // 8 then 10, while a lessonNum of 10 or more gives the finished string.
            val text = if (holder.isAllLessonsPublished(item.course)) {
                ResourceUtils.getString(R.string.lesson_state_finished)
            } else {
                ResourceUtils.getFormattedString(
                        R.string.lesson_state_progress,
                        item.course.lessonNum,
                        item.course.presetLessonNum
                )
            }
            ToastUtils.showToast(holder.context2, text)
        }
    }

    private val itemView = containerView

    // The binding is created through its static bind(View) method, looked up by reflection
    private val binding by lazy {
        val bind = InflateBindMethods.getBindMethod(LevelLessonListStateItemBinding::class.java)
        bind.invoke(null, itemView) as LevelLessonListStateItemBinding
    }

    override val containerView: View
        get() = itemView

    private val stateBinding: LevelLessonListStateItemBinding
        get() = binding

    private fun lessonView() =
            findDependency(LessonView::class.java)


    /**
     * Returns false when no LessonItemCallback dependency is found, so onBecomeVisible then skips
     * the show event.
     */
    private fun isCourseFinished(): Boolean {
        val checkedHolder =
                findDependency(LessonItemCallback::class.java)
        return checkedHolder?.isChecked ?: false
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        if (isCourseFinished()) {
            // A missing LessonView or id falls back to 0, so the log receives "0" rather than
            // nothing.
            val courseId = (lessonView()?.getCourseId() ?: 0L).toString()
            val lessonId = (lessonView()?.selectedLessonId() ?: 0L).toString()
            // A null item, meaning the holder is not yet bound, yields "to_be_continued".
            val state = if (item?.let { isAllLessonsPublished(it.course) } == true) "finish" else "to_be_continued"
            LessonLogUtils.logCourseStatusCardShow(courseId, state, lessonId)
        }
    }

    /**
     * Equal counts, or more published than preset, count as finished: 10 of 10 and 12 of 10 both
     * pass, 9 of 10 does not.
     */
    private fun isAllLessonsPublished(courseInfo: CourseInfo) =
            courseInfo.lessonNum >= courseInfo.presetLessonNum

    override fun bind(item: LevelLessonItem) {
        super.bind(item)
        if (isAllLessonsPublished(item.course)) {
            stateBinding.coverImage.setImageResource(R.drawable.ic_lesson_state_finished)
            stateBinding.titleText.setText(ResourceUtils.getString(R.string.lesson_state_finished))
        } else {
            stateBinding.coverImage.setImageResource(R.drawable.ic_lesson_state_updating)
            stateBinding.titleText.setText(ResourceUtils.getString(R.string.lesson_state_updating))
        }

        // Each bind replaces the previous listener, so a recycled holder toasts for the item it
        // currently shows.
        containerView.setOnClickListener {
            onItemClick(this@LevelLessonViewHolder, item, it)
        }
    }

}
