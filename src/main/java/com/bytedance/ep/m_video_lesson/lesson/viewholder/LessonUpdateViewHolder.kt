/*
 * Binds a course info row that shows lesson update progress and, optionally, a cache button.
 * Tapping the button opens the download panel through CourseCardCallback and logs a "download"
 * bottom-tab click.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.CourseCardCallback
import com.bytedance.ep.m_video_lesson.logger.LessonLogger

class LessonUpdateViewHolder(
    override val containerView: View
) : BaseItemViewHolder<CourseInfoItem>(containerView) {

    override fun bind(item: CourseInfoItem) {
        val lessonNum = item.courseInfo?.lessonNum ?: 0L
        // The cache button appears only when the item requests it and at least one lesson exists;
        // a null lessonNum counts as 0.
        val showState = item.showCacheButton && lessonNum > 0
        containerView.findViewById<View>(R.id.lessonUpdateProgress).visibility = if (item.showUpdateProgress) View.VISIBLE else View.GONE
        containerView.findViewById<View>(R.id.btnCache).visibility = if (showState) View.VISIBLE else View.GONE
        if (item.showUpdateProgress) {
            val finishedLessonNum = lessonNum
            val lessonNumTotal = item.courseInfo?.presetLessonNum ?: 0L
            // The total is never shown below the finished count: 5 finished with a preset of 3
            // gives 5 of 5. With zero finished lessons, the unshelved tip is shown instead.
            if (finishedLessonNum > 0){
                containerView.findViewById<TextView>(R.id.lessonUpdateProgress).text = "已更${finishedLessonNum}节/共${maxOf(finishedLessonNum, lessonNumTotal)}节"
            } else {
                containerView.findViewById<TextView>(R.id.lessonUpdateProgress).text = context2.getText(R.string.course_detail_unshelved_tip)
            }
        }
        // The listener is attached only while the button is visible.
        if (showState){
            containerView.findViewById<LinearLayout>(R.id.btnCache).setOnClickListener {
                findDependency(CourseCardCallback::class.java)?.showDownloadPanel()
                LessonLogger.fromContext(context2)?.logBottomTabClick("download", false)
            }
        }
    }

}
