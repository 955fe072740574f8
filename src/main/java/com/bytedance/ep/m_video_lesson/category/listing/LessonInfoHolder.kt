package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * A lesson row: a child in the group of the unit whose id it carries, ordered by lesson number.
 */
abstract class LessonInfoHolder(data: Cell) : CellItemHolder(data) {

    fun unitId(): Long = cell().lessonInfo?.unitId ?: -1L

    override fun isEnabled(): Boolean = false

    override val sortOrder: Long
        get() = (cell().lessonInfo?.lessonNumber ?: -1).toLong()

    override val itemId: Long
        get() = cell().lessonInfo?.lessonId ?: -1L

    override val stableId: Long
        get() = unitId()
}
