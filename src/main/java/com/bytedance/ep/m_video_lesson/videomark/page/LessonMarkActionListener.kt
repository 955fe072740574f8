/*
 * Callbacks through which list items report a tap, or a delete tap together with the item's
 * adapter position.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

interface LessonMarkActionListener {
    fun onItemClick(
            item: DiffableItem
    )
    fun onDeleteClick(
            item: DiffableItem,
            position: Int
    )
}
