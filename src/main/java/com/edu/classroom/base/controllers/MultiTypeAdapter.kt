/*
 * Holds an ordered list of ListItem rows for a ControllerAdapter built from a class-to-controller
 * map, and exposes them for counting, indexed lookup and iteration. Rows change only through
 * setItems or addItems, which mutate the list first and then notify the adapter.
 */
package com.edu.classroom.base.controllers

import com.drariza.scene.base.a.ControllerAdapter
import com.drariza.scene.base.a.ListItem

/**
 * Description:多种Controller的MultiTypeAdapter
 */
class MultiTypeAdapter(controllers: Map<Class<*>, Any> = emptyMap()) : ControllerAdapter(controllers),
    Iterable<ListItem> {

    private val items: MutableList<ListItem> =
        mutableListOf()

    override fun getItemCount(): Int = items.size

    override fun iterator(): Iterator<ListItem> = items.iterator()

    fun lastIndexOrZero(): Int {
        val index: Int = itemCount - 1
        // Both an empty list and a one-item list give 0, while three items give 2.
        return if (index > 0) index else 0
    }

    override fun getItem(index: Int): ListItem? {
        return items[index]
    }

    // 设置数据
    fun setItems(datas: List<ListItem> ) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    fun addItems(index: Int, datas: List<ListItem>, notifyChange: Boolean) {
        items.addAll(index, datas)
        if (notifyChange) {
            // When notifyChange is true, only the inserted range is signalled; otherwise the whole
            // data set is refreshed.
            notifyItemRangeChanged(index, datas.size)
        } else {
            notifyDataSetChanged()
        }
    }
}
