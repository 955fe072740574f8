/*
 * Immutable snapshot of lesson cells plus whether more exist forward and backward.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

data class HorizontalLocalRefreshState(
    val allLessons: List<Cell>,
    val forwardHasMore: Boolean,
    val backwardHasMore: Boolean,
)
