package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.basebusiness.recyclerview.AbstractViewItem
import com.bytedance.ep.rpc_idl.assist.LessonUnitUtils
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * A row of the course's category lists wrapping one server cell (a lesson unit or a lesson); the
 * grouped adapter reads the group keys below: units head groups, lessons are children keyed by
 * their unit id.
 */
abstract class CellItemHolder(data: Cell) : AbstractViewItem<Cell>(data) {

    fun cell(): Cell = data

    /** A unit row whose unit holds no sub-units; lesson rows are no leaves. */
    fun isLeaf(): Boolean = cell().lessonUnit?.let { LessonUnitUtils.isLeaf(it) } ?: false
}
