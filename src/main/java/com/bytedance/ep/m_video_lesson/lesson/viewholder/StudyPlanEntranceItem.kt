/*
 * Declares a list item that carries an optional learn plan and optional course details into the
 * study-plan entrance card. StudyPlanEntranceViewHolder reads both values when it binds, and
 * either may be null. The diff checks use the DiffableItem defaults.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelincentive.LearnPlan

class StudyPlanEntranceItem(
    val learnPlan: LearnPlan?,
    val courseDetailInfo: CourseDetailInfoResponse?,
) : DiffableItem {
    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.studyPlanEntranceItem
    }

    override fun isSameItem(m: DiffableItem): Boolean {
        return super.isSameItem(m)
    }

    override fun isContentSame(m: DiffableItem): Boolean {
        return super.isContentSame(m)
    }

    /**
     * Creates the holder for the view type returned by getViewType.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return StudyPlanEntranceViewHolder(view)
    }
}
