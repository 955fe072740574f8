/*
 * Wraps a VideoSliceWrapper in a LessonListItem so it can be used as a DiffableItem.
 */
package com.bytedance.ep.m_video_lesson.model

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.video.layer.slice.ui.LessonListItem
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper

fun VideoSliceWrapper.toLessonItem(): DiffableItem {
    return LessonListItem(this)
}
