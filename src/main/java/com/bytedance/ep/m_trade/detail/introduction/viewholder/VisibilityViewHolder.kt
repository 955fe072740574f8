/*
 * Keeps a visible flag for an item view and pushes every recalculation through the overridable
 * setVisible. The flag comes from on-screen geometry when the view is attached and on every scroll
 * of its ViewTreeObserver. onVisibilityChanged can only keep it true or force it false. Subclasses
 * override setVisible to react; it is called on every scroll, even when the value has not changed,
 * so overrides must tolerate repeated values.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class VisibilityViewHolder<ITEM : DiffableItem>(itemView: View) :
        BaseItemViewHolder<ITEM>(itemView), VisibilityListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        private fun onScrollChanged(holder: VisibilityViewHolder<*>, itemView: View) {
            if (PatchProxy.proxy(arrayOf<Any>(holder, itemView), null, changeQuickRedirect, true, 16318).isSupported) {
                return
            }
            // Recomputed from geometry on every scroll, regardless of the last external visibility
            // signal.
            val isVisibleOnScreen = holder.isViewVisible(itemView)
            holder.setVisible(isVisibleOnScreen)
        }
    }

    private var treeObserver: ViewTreeObserver? = null

    private val visibleRect = Rect()
    private var visible: Boolean = false

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        onScrollChanged(this, itemView)
    }

    override fun onDetached() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16316).isSupported) {
            return
        }
        removeScrollListener()
        super.onDetached()
    }

    /**
     * The same fallback as in ExposureViewHolder: a dead stored observer means removal goes
     * through the view's current observer.
     */
    private fun removeScrollListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16314).isSupported) {
            return
        }
        val treeObserver = treeObserver
        if (treeObserver?.isAlive == true) {
            treeObserver.removeOnScrollChangedListener(scrollListener)
        } else {
            itemView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
    }

    override fun onAttached() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16315).isSupported) {
            return
        }
        super.onAttached()
        treeObserver = itemView.viewTreeObserver
        treeObserver?.addOnScrollChangedListener(scrollListener)
        // Gives the holder an initial value at attach time, before any scroll happens.
        setVisible(isViewVisible(itemView))
    }

    open fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * true keeps visibility only if the last geometry check already found the view on screen; true
     * while the flag is false, or false at any time, results in setVisible(false).
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 16317).isSupported) {
            return
        }
        if (visible) {
            if (this.visible) {
                setVisible(true)
                return
            }
        }
        setVisible(false)
    }

    /**
     * Shown and partly inside the global visible rect; a null view counts as not visible.
     */
    private fun isViewVisible(itemView: View?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(itemView), this, changeQuickRedirect, false, 16319)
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
}
