/*
 * Base view holder for banner pages that turns lifecycle and visibility events into selection
 * reports. onAttached and a visible change report selected, while onDetached and a hidden change
 * report unselected. Each report goes through notifySelectionChanged, which passes the bound
 * item's model to a BannerModelListener obtained from findDependency. Every method first asks
 * PatchProxy with changeQuickRedirect7 and returns early when the call is reported supported.
 * onSelected, onUnSelected and the state hooks are left open for subclasses.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.ItemViewHolder
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerModelListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerPlayState
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Base class for media banner
 */
open class BaseMediaBannerHolder<ITEM : BannerItem>(override val containerView: View) :
    ItemViewHolder<ITEM>(containerView), VisibilityListener {

    override fun onAttached() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect7, false, 1823).isSupported) return
        super.onAttached()
        notifySelectionChanged(true)
    }

    override fun onDetached() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect7, false, 1824).isSupported) return
        super.onDetached()
        notifySelectionChanged(false)
    }

    open fun onSelected() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect7, false, 1826).isSupported) return
        AppLogger.debug(TAG, "onSelected ... ${adapterPosition}")
    }

    open fun onUnSelected() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect7, false, 1821).isSupported) return
        AppLogger.debug(TAG, "onUnSelected ... ${adapterPosition}")
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf(visible), this, changeQuickRedirect7, false, 1825).isSupported) return
        // Visibility maps straight to selection, so becoming visible counts as selected.
        notifySelectionChanged(visible)
    }

    open fun notifySelectionChanged(selected: Boolean) {
        if (PatchProxy.proxy(arrayOf(selected), this, changeQuickRedirect7, false, 1827).isSupported) return
        // When no item is bound, or no listener is found, the report is dropped silently.
        val bannerItem = item?.bannerModel
        if (bannerItem != null) {
            findDependency(BannerModelListener::class.java)?.onBannerChanged(bannerItem, selected)
        }
    }

    open fun onRestoreState(savedState: BannerPlayState) {
        PatchProxy.proxy(arrayOf<Any>(savedState), this, changeQuickRedirect7, false, 1822).isSupported
    }

    open fun onSaveState(savedState: BannerPlayState) {
        PatchProxy.proxy(arrayOf<Any>(savedState), this, changeQuickRedirect7, false, 1820).isSupported
    }

    /**
     * The unchecked as? cannot test against an erased T, so a wrong T is not caught here and fails
     * later where the value is used as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getItem(): T? = item as? T

    companion object {
        private val TAG = "BaseMediaBannerHolder"

        @JvmField
        var changeQuickRedirect7: ChangeQuickRedirect? = null
    }
}
