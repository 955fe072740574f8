/*
 * Loads the item's URL into the root view when that root is a SimpleDraweeView. Roots of other
 * types are left as they are.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class ImageUrlViewHolder(containerView: View) : BaseItemViewHolder<ImageUrlItem>(containerView) {
    override fun bind(item: ImageUrlItem) {
        val view = containerView as? SimpleDraweeView ?: return
        view.setImageURI(item.url)
    }
}
