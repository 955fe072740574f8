package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * A lesson unit (category) row: it heads the group of the lessons whose unit id is its own.
 */
abstract class LessonUnitHolder(data: Cell) : CellItemHolder(data) {

    override fun isEnabled(): Boolean = true

    override val sortOrder: Long
        get() = cell().lessonUnit?.unitId ?: -1L

    override val itemId: Long
        get() = cell().lessonUnit?.unitId ?: -1L

    override val stableId: Long
        get() = cell().lessonUnit?.unitId ?: -1L
}
