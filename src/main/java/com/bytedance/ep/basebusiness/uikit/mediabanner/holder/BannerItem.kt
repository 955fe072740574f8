/*
 * Base list entry that wraps a model-package BannerItem and is diffed as a DiffableItem. Each
 * comparison first consults PatchProxy with the companion redirect. When the call is reported
 * supported, the comparison returns its result cast to Boolean; otherwise it falls back to the
 * DiffableItem default.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.holder

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class BannerItem(val bannerModel: com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem) :
    DiffableItem {

    override fun isSameItem(otherItem: DiffableItem): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(otherItem), this, changeQuickRedirect, false, 1828)
        if (patchProxyResult.isSupported) {
            // The cast throws if a supported result is null or not a Boolean.
            return patchProxyResult.result as Boolean
        }
        return super.isSameItem(otherItem)
    }

    override fun isContentSame(otherItem: DiffableItem): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(otherItem), this, changeQuickRedirect, false, 1829)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        return super.isContentSame(otherItem)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
