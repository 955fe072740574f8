/*
 * Wraps an optional image URL as a list entry that ImageUrlViewHolder renders under the image URL
 * view type.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes

class ImageUrlItem(val url: String?) : DiffableItem {
    override fun getViewType(): Int = WorksViewTypes.ViewTypeIds.imageUrlItem

    override fun createHolder(view: View): ImageUrlViewHolder {
        return ImageUrlViewHolder(view)
    }
}
