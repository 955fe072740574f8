/*
 * Callback that reports whether the item in a RecyclerView view holder is selected.
 */
package com.bytedance.ep.m_video_lesson.download.util

import androidx.recyclerview.widget.RecyclerView

interface ItemStatusListener {
    fun onSaveItemStatus(viewHolder: RecyclerView.ViewHolder, isSelected: Boolean)
}
