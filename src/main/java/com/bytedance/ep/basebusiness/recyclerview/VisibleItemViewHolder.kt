/*
 * Tracks the bound item and routes attach, detach and visibility callbacks into
 * onVisibilityChanged2, which calls onBecomeVisible only for a visible signal that
 * canBecomeVisible allows. Attach and detach report only when a PageInfoProvider dependency is
 * found and says the page is visible.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.view.View
import androidx.annotation.CallSuper
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.uikit.base.VisibilityListener

abstract class VisibleItemViewHolder<ITEM : DiffableItem>(
    itemView: View
) : BaseItemViewHolder<ITEM>(itemView), VisibilityListener {

    private var currentItem: ITEM? = null

    /**
     * With no provider, or with a hidden page, attaching triggers nothing here.
     */
    override fun onAttached() {
        super.onAttached()
        findDependency(PageInfoProvider::class.java)?.takeIf {
            it.isPageVisible
        }?.let {
            onVisibilityChanged2(true)
        }
    }

    /**
     * Detaching passes false, which the base onVisibilityChanged2 ignores, though overrides can
     * react to it.
     */
    override fun onDetached() {
        super.onDetached()
        findDependency(PageInfoProvider::class.java)?.takeIf {
            it.isPageVisible
        }?.let {
            onVisibilityChanged2(false)
        }
    }

    val item: ITEM?
        get() = currentItem

    fun setItem(item: ITEM?) {
        currentItem = item
    }

    @CallSuper
    override fun bind(item: ITEM) {
        super.bind(item)
        currentItem = item
    }

    override fun onVisibilityChanged(visible: Boolean) {
        onVisibilityChanged2(visible)
    }

    @CallSuper
    open fun onVisibilityChanged2(visible: Boolean) {
        if (visible && canBecomeVisible()) {
            onBecomeVisible()
        }
    }

    open fun canBecomeVisible(): Boolean {
        return true
    }

    open fun onBecomeVisible() {
    }

    /**
     * Payload binds also replace the stored item, so item reflects the latest bind of either kind.
     */
    @CallSuper
    override fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        currentItem = item
    }
}
