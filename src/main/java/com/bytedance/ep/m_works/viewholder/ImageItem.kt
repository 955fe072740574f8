/*
 * Wraps an optional image as a list entry. The adaptive flag chooses between a fixed square size
 * and scaling to fit a box in ImageViewHolder.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image

class ImageItem(val image: Image?, val adaptive: Boolean) : DiffableItem {
    override fun getViewType(): Int = WorksViewTypes.ViewTypeIds.commentImageItem

    override fun createHolder(view: View): ImageViewHolder {
        return ImageViewHolder(view)
    }
}
