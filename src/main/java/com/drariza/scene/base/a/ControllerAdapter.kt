/*
 * Connects a RecyclerView to item types registered in ViewTypeRegistry. Each item's class picks a
 * view type, and the registry's factory builds the holder. The adapter gives every new holder the
 * shared controller map before binding items to it, and forwards the RecyclerView's lifecycle
 * callbacks to the holder's hooks.
 */
package com.drariza.scene.base.a

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ControllerAdapter(private val controllers: Map<Class<*>, Any>) : RecyclerView.Adapter<ItemViewHolder<ListItem>>() {
    override fun onViewAttachedToWindow(holder: ItemViewHolder<ListItem>) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder<ListItem>) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    override fun onViewRecycled(holder: ItemViewHolder<ListItem>) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    override fun onFailedToRecycleView(holder: ItemViewHolder<ListItem>): Boolean {
        // A holder can force reuse despite transient state by returning true from shouldRecycle,
        // even when the default answer is false.
        return super.onFailedToRecycleView(holder) || holder.shouldRecycle()
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, or an item class without a usable binding, gives -1; createHolder has no
        // factory for it, so that position gets the fallback holder.
        return ViewTypeRegistry.getViewType(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<ListItem> {
        val holder = ViewTypeRegistry.createHolder(parent, viewType)
        return if (holder != null) {
            // Entries are copied once at creation and stay with the holder across every later
            // rebind.
            holder.addControllers(controllers)
            holder as ItemViewHolder<ListItem>
        } else {
            // Unknown view type: fall back to an empty placeholder view
            FallbackHolder(parent, View(parent.context))
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ListItem>, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.bindItem(item)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ListItem>, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        if (item != null) {
            holder.bindItemWithPayloads(item, payloads)
        }
    }

    abstract fun getItem(position: Int): ListItem?

    private class FallbackHolder(private val group: ViewGroup, view: View) : ItemViewHolder<ListItem>(view)
}
