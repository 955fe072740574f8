/*
 * Describes the single add-photo cell in the media list, shown with the vh_add_works_photo layout
 * and a WorksAddPhotoViewHolder.
 */
package com.bytedance.ep.m_publisher.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_publisher.R

class WorksAddPhotoItem : DiffableItem {
    override fun getViewType() = R.layout.vh_add_works_photo

    override fun createHolder(view: View) = WorksAddPhotoViewHolder(view)

    /**
     * Any item counts as the same item; content matches only when the new item is also a
     * WorksAddPhotoItem, since this item carries no data.
     */
    override fun isSameItem(newItem: DiffableItem) = true

    override fun isContentSame(newItem: DiffableItem) =
        newItem is WorksAddPhotoItem
}
