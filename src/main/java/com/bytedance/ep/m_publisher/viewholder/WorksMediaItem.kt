/*
 * Wraps one WorksMediaModel as a list cell, shown with the vh_works_photo layout and a
 * WorksMediaViewHolder.
 */
package com.bytedance.ep.m_publisher.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.i_publisher.model.WorksMediaModel
import com.bytedance.ep.m_publisher.R

class WorksMediaItem(val model: WorksMediaModel) : DiffableItem {
    override fun getViewType() = R.layout.vh_works_photo

    override fun createHolder(view: View) = WorksMediaViewHolder(view)

    override fun isSameItem(newItem: DiffableItem) = true

    /**
     * Content matches only when both items hold the very same model instance, so an equal but
     * newly created model still counts as changed.
     */
    override fun isContentSame(newItem: DiffableItem) =
        newItem is WorksMediaItem && model === newItem.model
}
