/*
 * Shows one image banner page. Binding an item loads its image into the inflated layout and makes
 * the whole page clickable. A click reports the holder's adapter position to a
 * BannerSelectListener obtained from findDependency. The view binding is built lazily from
 * itemView on first access, so it is created once per holder. Each step first consults PatchProxy
 * and skips or replaces its own work when the call is reported supported.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.holder

import android.view.View
import com.bytedance.ep.basebusiness.databinding.ItemMediaBannerImageBinding
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerSelectListener
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ImageBannerHolder(override val containerView: View) :
    BaseMediaBannerHolder<BannerItem>(containerView) {
    private val bindingDelegate: Lazy<ItemMediaBannerImageBinding> = lazy {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1830)
        if (patchProxyResult.isSupported) {
            patchProxyResult.result as ItemMediaBannerImageBinding
        } else {
            // Finds the binding class's bind method and invokes it with a null receiver, as a
            // static method, passing itemView as the argument.
            InflateBindMethods.getBindMethod(ItemMediaBannerImageBinding::class.java)
                .invoke(null, itemView) as ItemMediaBannerImageBinding
        }
    }

    private val binding: ItemMediaBannerImageBinding
        get() {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect8, false, 1831)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as ItemMediaBannerImageBinding
            }
            return bindingDelegate.value
        }

    override fun onItemBound(item: BannerItem) {
        // Only an ImageBannerItem may be bound here; any other BannerItem throws
        // ClassCastException.
        bindBannerImage(item as ImageBannerItem)
    }

    fun bindBannerImage(imageItem: ImageBannerItem) {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(imageItem), this, changeQuickRedirect8, false, 1832)
        if (patchProxyResult.isSupported) {
            return
        } else {
            super.onItemBound(imageItem)
            // Setting the listener on every bind replaces the one left from an earlier item, so a
            // recycled holder never reports clicks twice.
            binding.root.setOnClickListener {
                onImageClick(it)
            }
            binding.ivBannerImage.loadImage(imageItem.imageModel.image)
        }
    }

    private fun onImageClick(view: View) {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(this, view), null, changeQuickRedirect8, true, 1833)
        if (patchProxyResult.isSupported) {
            return
        } else {
            findDependency(BannerSelectListener::class.java)?.onBannerSelected(adapterPosition)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect8: ChangeQuickRedirect? = null
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
