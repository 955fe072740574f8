/*
 * Base holder that adapters bind items to, with a class-keyed controller lookup and empty
 * lifecycle hooks that the adapter calls.
 */
package com.drariza.scene.base.a

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<Item : ListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val controllers: MutableMap<Class<*>, Any> = LinkedHashMap()
    fun <T> getController(clazz: Class<T>): T? {
        return controllers[clazz] as T?
    }

    fun addControllers(controllers: Map<Class<*>, Any>) {
        this.controllers.putAll(controllers)
    }

    open fun bindItem(item: Item) {}
    open fun bindItemWithPayloads(item: Item, payloads: MutableList<Any>) {
        // Payloads are ignored unless a subclass overrides this; the default does a full bind.
        bindItem(item)
    }

    open fun shouldRecycle(): Boolean {
        return false
    }

    open fun onAttached() {}
    open fun onDetached() {}
    open fun onRecycled() {}
}
