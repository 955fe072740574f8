/*
 * Contract for a list item: it builds its own view holder, reports a view type, and compares
 * itself with a newer item, with both checks defaulting to equals.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.view.View

interface DiffableItem {
    fun createHolder(view: View): BaseItemViewHolder<out DiffableItem>

    fun isSameItem(newItem: DiffableItem): Boolean {
        return this == newItem
    }

    fun isContentSame(newItem: DiffableItem): Boolean {
        return this == newItem
    }

    fun getViewType(): Int
}
