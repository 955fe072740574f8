/*
 * Keeps the last bound item and passes a bind on to onItemBound only when isItemChanged reports a
 * change; by default the first bind always passes, and later binds pass only when the item is
 * unequal to the stored one.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.view.View

open class ItemViewHolder<ITEM : DiffableItem>(
    containerView: View
) : BaseItemViewHolder<ITEM>(containerView) {

    private var currentItem: ITEM? = null
    val item: ITEM?
        get() = currentItem

    open fun isItemChanged(newItem: ITEM): Boolean {
        return currentItem?.let {
            it != newItem
        } ?: true
    }

    open fun onItemBound(item: ITEM) {
    }

    final override fun bind(item: ITEM) {
        if (isItemChanged(item)) {
            currentItem = item
            onItemBound(item)
        }
    }
}
