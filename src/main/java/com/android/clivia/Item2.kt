/*
 * A row model for ViewTypeAdapter: viewType picks the holder, the two comparisons drive diffing,
 * and bind fills the holder.
 */
package com.android.clivia

import androidx.recyclerview.widget.RecyclerView

interface Item2 {
    val viewType: Int

    fun isSameItem(other: Item2): Boolean

    fun isSameContent(other: Item2): Boolean

    fun bind(holder: RecyclerView.ViewHolder)
}
