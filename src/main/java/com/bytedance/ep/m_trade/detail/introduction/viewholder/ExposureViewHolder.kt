/*
 * Reports a tracking event the first time a bound item is seen on a visible page. It uses three
 * triggers: attaching, scrolling, and external visibility changes. All three go through
 * tryReportExposure, which needs the item view to be shown and partly on screen, and the reported
 * flag to be false. onAttached registers a scroll listener and a lifecycle observer, and
 * onDetached removes both. The reported flag is cleared on ON_PAUSE and when bind receives an item
 * with a different id, so the same item can be reported again after the page resumes.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.detail.introduction.callback.LifecycleOwnerProvider
import com.bytedance.ep.m_trade.detail.introduction.tracking.IntroductionTracker
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class ExposureViewHolder<ITEM : ListItemDetails>(itemView: View) : BaseItemViewHolder<ITEM>(itemView),
        VisibilityListener {
    companion object {
        @JvmStatic
        private fun onScrollChanged(holder: ExposureViewHolder<*>) {
            if (PatchProxy.proxy(arrayOf<Any>(holder), null, changeQuickRedirect, true, 16305).isSupported) {
                return
            }
            // With no PageInfoProvider dependency, scrolling never triggers a report.
            holder.findDependency(PageInfoProvider::class.java)?.run {
                if (isPageVisible) {
                    holder.tryReportExposure(true)
                }
            }
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var item: ITEM? = null
        private set

    /**
     * Reused for each visibility check; it is cleared before every getGlobalVisibleRect call.
     */
    private val visibleRect = Rect()
    /**
     * Kept so that removal targets the observer the listener was added to.
     */
    private var treeObserver: ViewTreeObserver? = null
    private var reported = false

    /**
     * A single instance, so the remove call matches the one that was added.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        onScrollChanged(this)
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (PatchProxy.proxy(arrayOf(), this, null, false, 16300).isSupported) {
                return
            }
            // After a pause, the next attach, scroll or visibility event can report the same item
            // again.
            reported = false
        }
    }

    /**
     * Sent as "card_type" and "media_type" in the event; subclasses override them.
     */
    open val cardType: String
        get() = "teacher"

    open val mediaType: String
        get() = "pic"

    private fun removeScrollListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16301).isSupported) {
            return
        }
        val treeObserver = treeObserver
        // If the stored observer is no longer alive, removal falls back to the view's current
        // observer.
        if (treeObserver != null && treeObserver.isAlive) {
            treeObserver.removeOnScrollChangedListener(scrollListener)
        } else {
            itemView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
    }

    override fun onDetached() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16304).isSupported) {
            return
        }
        // Listeners are removed before the base class handles the detach.
        removeScrollListener()
        findDependency(LifecycleOwnerProvider::class.java)?.lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        super.onDetached()
    }

    override fun onAttached() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16302).isSupported) {
            return
        }
        // The base class runs first; then the observers are registered and a check is made right
        // away, since an item attached in view may never scroll.
        super.onAttached()
        findDependency(LifecycleOwnerProvider::class.java)?.lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
        treeObserver = itemView.viewTreeObserver
        treeObserver?.addOnScrollChangedListener(scrollListener)
        findDependency(PageInfoProvider::class.java)?.run {
            if (isPageVisible) {
                tryReportExposure(true)
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 16307).isSupported) {
            return
        }
        tryReportExposure(visible)
    }

    // Reports the exposure once while the item view is actually on screen.
    open fun tryReportExposure(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 16311).isSupported) {
            return
        }
        if (visible && isViewVisible(itemView) && !reported) {
            reportExposure(true)
        }
    }

    /**
     * isShown requires the view and all its ancestors to be visible. getGlobalVisibleRect then
     * returns false when the view is entirely clipped off screen.
     */
    private fun isViewVisible(itemView: View?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(itemView), this, changeQuickRedirect, false, 16310)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        val itemView = itemView ?: return false
        if (itemView.isShown) {
            visibleRect.setEmpty()
            return itemView.getGlobalVisibleRect(visibleRect)
        }
        return false
    }

    fun reportExposure(trackActivated: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (trackActivated) 1 else 0).toByte()), this, changeQuickRedirect, false, 16308).isSupported) {
            return
        }
        // Set before the tracker lookup, so a missing IntroductionTracker still blocks later
        // reports until the flag is reset.
        reported = true
        findDependency(IntroductionTracker::class.java)?.run {
            trackEvent(trackActivated, mapOf(
                    "card_type" to cardType,
                    "media_type" to mediaType,
                    "id" to (item?.id ?: "")
            ))
        }
    }

    override fun bind(item: ITEM) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, changeQuickRedirect, false, 16306).isSupported) {
            return
        }
        super.bind(item)
        // Compared before this.item is replaced. Rebinding the same id keeps the flag, so a diff
        // update does not report twice.
        if (this.item?.id != item.id) {
            reported = false
        }
        this.item = item
    }

    override fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        if (PatchProxy.proxy(arrayOf<Any>(item, payloads), this, changeQuickRedirect, false, 16309).isSupported) {
            return
        }
        super.bindWithPayloads(item, payloads)
        // Payload updates replace the item but never clear the reported flag.
        this.item = item
    }
}
