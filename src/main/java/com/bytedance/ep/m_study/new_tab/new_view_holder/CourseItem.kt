/*
 * Describes one live course card for a diffable list. It carries the lesson and course data plus
 * flags for highlighting, pinning, promotion and card position, and maps itself to the live course
 * layout, whose views CourseViewHolder binds.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

/**
 * isLiveLesson and isPromoted set the card's width and margins in CourseViewHolder.bind, and
 * isPinned counts only when isLiveLesson is false.
 */
class CourseItem constructor(
    val isLiveLesson: Boolean,
    val isHighlighted: Boolean,
    val index: Int = 0, // only for ui, picks the card colors
    val rank: Int = 0, // only for log, to identify course order
    val isPinned: Boolean = false,
    val lessonInfo: LessonInfo,
    val courseInfo: CourseInfo,
    val isPromoted: Boolean = false
) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.modules_study_live_course_item
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CourseViewHolder(view)
    }
}
