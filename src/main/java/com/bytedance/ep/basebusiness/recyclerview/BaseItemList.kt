package com.bytedance.ep.basebusiness.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of DiffableItems: an item's view type is the layout it inflates, and the item
 * makes the holder for that view. Holders get the list's DependencyContainer.
 */
abstract class BaseItemList(private val dependencyContainer: DependencyContainer) :
        RecyclerView.Adapter<BaseItemViewHolder<DiffableItem>>() {

    val items: MutableList<DiffableItem> = ArrayList()

    /** Index of the last data item, -1 when the list is empty. */
    fun lastDataIndex(): Int = items.size - 1

    /** The adapter position of a data index (the list has no header rows). */
    fun toAdapterPosition(index: Int): Int = index

    /** The data index of an adapter position. */
    fun getDataPosition(position: Int): Int = position

    /** 0 when the adapter position is the last data row, else 1. */
    fun getIsTail(position: Int): Int = if (getDataPosition(position) == lastDataIndex()) 0 else 1

    fun isValidIndex(index: Int): Boolean = index in items.indices

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<DiffableItem> {
        val item = items.first { it.getViewType() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return (item.createHolder(view) as BaseItemViewHolder<DiffableItem>).also {
            it.bindDependency(dependencyContainer)
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder<DiffableItem>, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder<DiffableItem>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bindWithPayloads(items[position], payloads)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseItemViewHolder<DiffableItem>) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: BaseItemViewHolder<DiffableItem>) {
        holder.onDetached()
    }

    override fun onViewRecycled(holder: BaseItemViewHolder<DiffableItem>) {
        holder.onRecycled()
    }

    override fun onFailedToRecycleView(holder: BaseItemViewHolder<DiffableItem>): Boolean {
        return holder.canRecycle()
    }
}
