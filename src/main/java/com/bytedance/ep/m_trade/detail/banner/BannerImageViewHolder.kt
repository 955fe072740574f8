/*
 * Shows one banner image item as two image views: the item's blurred image on the left and its
 * main image on the right. Tapping the view passes the holder's adapter position to the pager
 * operation.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.databinding.VhBannerImageBinding
import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class BannerImageViewHolder<T>(
    override val containerView: View
) : BaseItemViewHolder<BannerItem>(containerView) {

    private val bindingDelegate = lazy {
        // Binds the item view through the binding class's static bind method.
        InflateBindMethods.getBindMethod(VhBannerImageBinding::class.java)
            .invoke(null, itemView) as VhBannerImageBinding
    }

    private val binding: VhBannerImageBinding
        get() = bindingDelegate.value

    init {
        // If findDependency returns null, the tap does nothing.
        binding.root.setOnClickListener(this::onCoverClick)
    }

    private fun onCoverClick(view: View) {
        findDependency(IGoodsDetailPagerOperation::class.java)?.clickMedia(bindingAdapterPosition)
    }

    override fun bind(item: BannerItem) {
        super.bind(item)
        bindImages(item.image, item.blurImage)
    }

    /**
     * The parameters are named by slot: bind passes item.image as rightImage and item.blurImage as
     * leftImage.
     */
    private fun bindImages(rightImage: Image?, leftImage: Image?) {
        val leftUrl = leftImage?.urlList?.firstOrNull()?.url
        // The view is only reloaded when the first URL differs from the one it already shows, so
        // rebinding the same item does not request the image again. A null or missing URL leaves
        // the old image in place.
        if (leftUrl != null && leftUrl != binding.leftImageView.imageUri?.toString()) {
            binding.leftImageView.setImageURI(leftUrl)
        }
        val rightUrl = rightImage?.urlList?.firstOrNull()?.url
        if (rightUrl != null && rightUrl != binding.rightImageView.imageUri?.toString()) {
            binding.rightImageView.setImageURI(rightUrl)
        }
    }
}
