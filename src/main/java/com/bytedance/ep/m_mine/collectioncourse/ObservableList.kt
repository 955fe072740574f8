package com.bytedance.ep.m_mine.collectioncourse

/**
 * The goods ids a collection page has loaded, in loading order.
 */
class ObservableList<T> {

    private val items = mutableListOf<T>()

    fun add(item: T) {
        items.add(item)
    }

    fun remove(item: T) {
        items.remove(item)
    }

    fun contains(item: T) = items.contains(item)

    fun size() = items.size

    fun clear() {
        items.clear()
    }
}
