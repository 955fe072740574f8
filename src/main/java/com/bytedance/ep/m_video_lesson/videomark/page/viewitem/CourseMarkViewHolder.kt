/*
 * Shows one course row with its cover, title and a formatted keypoint count, and sends taps to the
 * page listener. Its three views are found once per holder and reused on every bind.
 */
package com.bytedance.ep.m_video_lesson.videomark.page.viewitem

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.videomark.page.LessonMarkActionListener
import com.bytedance.ep.uikit.base.ResourceUtils
import com.facebook.drawee.view.SimpleDraweeView

class CourseMarkViewHolder(override val containerView: View) :
    BaseItemViewHolder<CourseMarkItem>(containerView) {

    private val coverView: SimpleDraweeView =
        containerView.findViewById(VideoLessonResources.IdRes.course_cover)

    private val titleView: TextView =
        containerView.findViewById(VideoLessonResources.IdRes.tv_title)

    private val keypointCountView: TextView =
        containerView.findViewById(VideoLessonResources.IdRes.tv_desc)

    /**
     * Resolved on the first access inside the click handler and then kept, a null result included;
     * while it is null, taps are ignored.
     */
    private val page by lazy {
        findDependency(LessonMarkActionListener::class.java)
    }

    override fun bind(item: CourseMarkItem) {
        super.bind(item)

        val courseLite = item.courseMarkInfo.courseInfo
        // Uses the first URL of the first square cover; if any step is missing, an empty string is
        // set instead.
        coverView.setImageURI(courseLite?.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url ?: "")
        titleView.text = courseLite?.title ?: ""
        // The count goes into the format as a string argument, so 3 keypoints are passed as "3".
        keypointCountView.text = ResourceUtils.getFormattedString(VideoLessonResources.StringId.keypoint_count_format, item.courseMarkInfo.numKeypoints.toString())
        itemView.setOnClickListener {
            page?.onItemClick(item)
        }
    }

}
