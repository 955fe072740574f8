/*
 * Gives each ListItem subclass a view type on first use, found through its static VH_BINDING
 * field. It keeps the matching HolderFactory so createHolder can build holders for that type.
 */
package com.drariza.scene.base.a

import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicInteger

object ViewTypeRegistry {
    private val viewTypes = LinkedHashMap<Class<out ListItem>, Int>()
    private val holderFactories = LinkedHashMap<Int, HolderFactory>()
    private val nextViewType = AtomicInteger()
    fun getViewType(item: ListItem?): Int {
        val itemClass = item?.javaClass
        return if (itemClass == null) {
            -1
        } else getViewType(itemClass)
    }

    // Each item class exposes its holder factory through a static VH_BINDING field
    @Synchronized
    private fun registerClass(clazz: Class<out ListItem>) {
        try {
            val binding = clazz.getDeclaredField("VH_BINDING").get(clazz)
            if (binding is HolderFactory) {
                // The check is repeated under the lock because two callers can both miss the map
                // before one of them registers.
                if (viewTypes.containsKey(clazz)) {
                    return
                }
                // Types start at 1 and grow by one per class, so -1 never collides with a real
                // type.
                val viewType = nextViewType.incrementAndGet()
                viewTypes[clazz] = viewType
                holderFactories[viewType] = binding
            }
        } catch (e: Exception) {
            // A missing or unreadable field is only logged; the class stays unregistered, yields
            // -1, and is looked up by reflection again on the next call.
            e.printStackTrace()
        }
    }

    fun getViewType(itemClass: Class<out ListItem>): Int {
        if (!viewTypes.containsKey(itemClass)) {
            registerClass(itemClass)
        }
        return viewTypes[itemClass] ?: -1
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<out ListItem>? {
        return if (holderFactories.containsKey(viewType)) holderFactories[viewType]?.createHolder(parent) else null
    }
}
