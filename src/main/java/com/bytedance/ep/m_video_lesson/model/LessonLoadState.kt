/*
 * Result of a lesson list load: the cells, plus a nullable direction and initial-load flag.
 */
package com.bytedance.ep.m_video_lesson.model

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

data class LessonLoadState(
    val direction: Int?,
    val cellList: List<Cell>,
    val isInit: Boolean?
)
