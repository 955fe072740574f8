/*
 * Wraps a lesson-unit cell as a list row drawn by LessonUnitViewHolder. It maps the unit onto
 * BaseCellItem's lesson-shaped accessors, so code reading lesson id, unit id and order gets the
 * unit's own id, its parent unit's id and its level.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class CourseLessonUnitItem(
    cellInfo: Cell,
    private val selectable: Boolean = true
) : BaseCellItem(cellInfo) {
    /**
     * When the cell has no lessonUnit or a field is missing, each of these three values falls back
     * to 0.
     */
    private val level = cellInfo.lessonUnit?.level ?: 0L
    private val unitId = cellInfo.lessonUnit?.unitId ?: 0L
    private val parentUnitId = cellInfo.lessonUnit?.parentUnitId ?: 0L

    override fun getLessonId(): Long {
        return unitId
    }

    override fun getUnitId(): Long {
        return parentUnitId
    }

    override fun getOrder(): Long {
        return level
    }

    private val expandable = true

    /**
     * Always true, whatever the cell holds.
     */
    override fun isSelected(): Boolean = expandable

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonUnitViewHolder(view)
    }

    override fun getLayoutId(): Int {
        return VideoLessonResources.LayoutRes.item_lesson_unit
    }

    fun isSelectable(): Boolean {
        return selectable
    }
}
