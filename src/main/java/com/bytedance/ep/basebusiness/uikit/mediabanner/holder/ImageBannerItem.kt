/*
 * List entry for an image banner page. Its layout resource id serves as the view type.
 * createHolder builds an ImageBannerHolder for the inflated view, unless PatchProxy with
 * changeQuickRedirect9 reports the call supported and supplies a holder instead.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.holder

import android.view.View
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ImageBannerItem(val imageModel: com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem.ImageItem) :
    BannerItem(imageModel) {

    override fun getViewType(): Int {
        // Every ImageBannerItem returns this same id, so all of them share one view type.
        return R.layout.item_media_banner_image
    }

    override fun createHolder(inflateView: View): BaseItemViewHolder<out DiffableItem> {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(inflateView), this, changeQuickRedirect9, false, 1834)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BaseItemViewHolder<out DiffableItem>
        }
        return ImageBannerHolder(inflateView)
    }

    companion object {
        @JvmField
        var changeQuickRedirect9: ChangeQuickRedirect? = null
    }

}
