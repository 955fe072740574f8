/*
 * Binds Image items to banner pages and reports a fixed view type for each page. Each bind runs
 * through the redirect hook first; only when the hook does not handle the call is the image loaded
 * into the page's SimpleDraweeView.
 */
package com.bytedance.ep.m_home.common.banner

import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.zhpan.bannerview.a_2
import com.zhpan.bannerview.b_2

class ImageBannerAdapter : a_2<Image>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(
        holder: b_2<Image>?,
        data: Image?,
        position: Int,
        pageSize: Int
    ) {
        if (PatchProxy.proxy(arrayOf(holder, data, position, pageSize), this, changeQuickRedirect, false, 12114).isSupported) {
            return
        }
        // Finds the SimpleDraweeView with the bannerImage id under holder.a and loads data into
        // it; a null holder, a null a or a missing view skips the load without error.
        holder?.a?.findViewById<SimpleDraweeView>(HomeResource.HomeIds.bannerImage)
            ?.loadImage(data)
    }

    /**
     * Returns the same bannerItem type whatever i is, so every banner page shares one layout.
     */
    override fun c(i: Int): Int {
        return HomeResource.HomeCellViewTypes.bannerItem
    }
}
