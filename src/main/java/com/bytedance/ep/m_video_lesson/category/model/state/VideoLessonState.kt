/*
 * Immutable state for a course's lesson list: unit containers, loaded cells, cells waiting to be
 * added, the paging direction with a cursor for each direction, and an optional anchor lesson and
 * category. A change is made by building a new instance through update, which defaults every
 * argument to the current value, so callers pass only the fields that change.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection

data class VideoLessonState(
    private val courseId: Long = 0L,
    val isInit: Boolean = true,
    val allCategoryContainer: List<LessonUnit> = emptyList(),
    val allLessons: List<Cell> = emptyList(),
    val toAddedLessons: List<Cell> = emptyList(),
    val direction: ListDirection = ListDirection.Forward,
    val forwardCursor: Cursor = Cursor(),
    val backwardCursor: Cursor = Cursor(),
    private val courseVersion: Long = 0,
    val anchorLessonId: String? = null,
    val anchorCategory: String? = null,
    val initPlayAnchorNextLesson: Boolean = false,
) : ILessonState {

    fun update(
        courseId: Long = this.courseId,
        isInit: Boolean = this.isInit,
        allCategoryContainer: List<LessonUnit> = this.allCategoryContainer,
        allLessons: List<Cell> = this.allLessons,
        toAddedLessons: List<Cell> = this.toAddedLessons,
        direction: ListDirection = this.direction,
        forwardCursor: Cursor = this.forwardCursor,
        backwardCursor: Cursor = this.backwardCursor,
        courseVersion: Long = this.courseVersion,
        anchorLessonId: String? = this.anchorLessonId,
        anchorCategory: String? = this.anchorCategory,
        initPlayAnchorNextLesson: Boolean = this.initPlayAnchorNextLesson,
    ): VideoLessonState {
        // Arguments are passed by position, so their order must match the constructor's; swapping
        // two Lists, two Cursors or the two Longs would still compile.
        return VideoLessonState(
            courseId, isInit, allCategoryContainer, allLessons, toAddedLessons, direction,
            forwardCursor, backwardCursor, courseVersion, anchorLessonId, anchorCategory, initPlayAnchorNextLesson
        )
    }
}
