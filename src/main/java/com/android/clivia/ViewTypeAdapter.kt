/*
 * A RecyclerView ListAdapter over Item2 rows. Diffing calls each item's isSameItem and
 * isSameContent on Clivia's shared executor. Each row's viewType is both its type key and the
 * layout inflated for it, and binding is left to the item. Clivia.clivia must be set before an
 * adapter is built, because the executor is read during construction.
 */
package com.android.clivia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class ViewTypeAdapter : ListAdapter<Item2, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<Item2>() {
        override fun areItemsTheSame(oldItem: Item2, newItem: Item2): Boolean {
            return oldItem.isSameItem(newItem)
        }

        override fun areContentsTheSame(oldItem: Item2, newItem: Item2): Boolean {
            return oldItem.isSameContent(newItem)
        }
    }).setBackgroundThreadExecutor(Clivia.clivia.diffExecutor).build()) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).bind(holder)
    }

    // The map is read lazily, on first holder creation, so it must exist by then rather than at
    // construction.
    private val viewHolderFactories: Map<Int, ViewHolderFactory> by lazy {
        Clivia.clivia.viewTypes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val factory = viewHolderFactories[viewType]
        if (factory != null) {
            // The view type is passed to inflate as a layout id, so a viewType equal to a layout
            // resource inflates that layout. Passing false leaves attaching the view to
            // RecyclerView.
            return factory.createViewHolder(inflater.inflate(viewType, parent, false))
        }
        // A view type with no registered factory fails here while the list is being laid out.
        throw Exception("view holder factory must be provided")
    }
}
