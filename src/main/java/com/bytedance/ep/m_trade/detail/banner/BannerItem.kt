/*
 * A banner list entry that holds a main image and a blurred image. It chooses the image layout and
 * holder, and can turn its main image into a MediaModel.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.utils.toImageModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image

class BannerItem(
    val image: Image? = null,
    val blurImage: Image? = null
) : DiffableItem {

    /**
     * The layout resource id also serves as the view type, so items that use vh_banner_image share
     * holders.
     */
    override fun getViewType(): Int {
        return R.layout.vh_banner_image
    }

    /**
     * The image holder for this item's vh_banner_image view.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return newViewHolder(view)
    }

    fun newViewHolder(view: View): BannerImageViewHolder<out DiffableItem> {
        return BannerImageViewHolder(view)
    }

    fun toMediaModel(): MediaModel {
        val mediaModel = MediaModel()
        // Only the main image goes into the model. If image is null, imageModel is null and
        // blurImage is not used.
        mediaModel.imageModel = image?.toImageModel()
        return mediaModel
    }
}
