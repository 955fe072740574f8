/*
 * Keeps a flat list of groups, where an enabled view item is a header and a non-enabled view item
 * whose stableId equals a header's itemId is one of its children. collapse moves the data of the
 * rows after a header into pagesByKey and removes those rows. expand turns that stored data back
 * into items through toHeaderItem and inserts them after the header. The compute methods answer
 * OffsetProvider queries from the same header and child relation.
 */
package com.bytedance.ep.basebusiness.recyclerview

abstract class GroupedRecyclerAdapter<D, VI : AbstractViewItem<out D>>(
    dependency: DependencyContainer,
) : ItemList(dependency), OffsetProvider {

    // Data of collapsed groups, keyed by the header's item id
    private val pagesByKey = HashMap<Long, List<D>>()

    fun hasHiddenItems(): Boolean {
        // Any non-enabled view item in the list, or a collapsed group that stored rows, counts as
        // hidden.
        if (items.any { it is AbstractViewItem<*> && !it.isEnabled() }) return true
        if (pagesByKey.isEmpty()) return false
        return pagesByKey.entries.any { it.value.isNotEmpty() }
    }

    /**
     * Returns enabled view items in list order, or null rather than an empty list when there are
     * none.
     */
    private fun getHeaderItems(): List<AbstractViewItem<*>>? {
        val itemCount = getItemCount()
        if (itemCount <= 0) {
            return null
        }
        val items = ArrayList<AbstractViewItem<*>>()
        var index = 0
        while (index < itemCount) {
            val item = this.items[index]
            if (item is AbstractViewItem<*> && item.isEnabled()) {
                items.add(item)
            }
            index += 1
        }
        if (items.isEmpty()) {
            return null
        }
        return items
    }

    // Returns -1 when out of range or no later match, -2 when the item at index is no header
    private fun findNextSameKey(index: Int): Int {
        val itemCount = getItemCount()
        if (index !in 0 until itemCount) {
            return -1
        }
        val header = items[index] as? AbstractViewItem<*> ?: return -2
        if (!header.isEnabled()) return -2
        var i = index + 1
        while (i < itemCount) {
            val next = items[i]
            if (next is AbstractViewItem<*> && next.isEnabled() && next.sortOrder == header.sortOrder) {
                return i
            }
            i += 1
        }
        return -1
    }

    /**
     * The pair is (hasChild, hasHidden): hasHidden is true for any stored entry under key, and
     * hasChild is true when a non-enabled item carries key as its stableId; a negative key gives
     * (false, false).
     */
    fun getKeyStatus(key: Long): Pair<Boolean, Boolean> {
        if (key < 0L) return false to false
        val hasHidden = pagesByKey[key] != null
        val hasChild = items.any {
            it is AbstractViewItem<*> && !it.isEnabled() && it.stableId == key
        }
        return hasChild to hasHidden
    }

    fun expand(index: Int) {
        if (index !in 0 until getItemCount()) {
            return
        }
        val header = items[index] as? AbstractViewItem<*> ?: return
        if (!header.isEnabled()) return
        val key = header.itemId
        // When toItems yields nothing, the data stays stored under key, because the entry is
        // removed only just before the rows go in.
        val pageItems = pagesByKey[key] ?: return
        val items = toItems(pageItems) ?: return
        pagesByKey.remove(key)
        notifyExpandChanged(index, true, header as? VI)
        // A header in the last row gets its rows appended; otherwise they go in at index + 1, so
        // two stored entries for a header at 3 land at 4 and 5.
        if (index == this.items.lastIndex) {
            appendAll(items)
        } else {
            insertAll(index + 1, items)
        }
    }

    open fun onExpandChanged(expanded: Boolean, headerItem: VI?) = Unit

    private fun notifyExpandChanged(index: Int, expanded: Boolean, headerItem: VI?) {
        // The hook always runs first, and update is skipped when headerItem is null.
        onExpandChanged(expanded, headerItem)
        if (headerItem != null) {
            update(index, headerItem, expanded)
        }
    }

    fun expandByData(data: D) {
        var index = 0
        for (item in items) {
            // Non-view items reach matchesItem as null, and only the first match is expanded, even
            // when that expand does nothing.
            val vi = (item as? AbstractViewItem<*>) as VI?
            if (matchesItem(data, vi)) {
                expand(index)
                return
            }
            index += 1
        }
    }

    fun collapse(index: Int) {
        if (index !in 0 until getItemCount()) {
            return
        }
        val header = items[index] as? AbstractViewItem<*> ?: return
        if (!header.isEnabled()) return
        // The collapsed notice is sent before the group is checked, so it fires even when no rows
        // are removed.
        notifyExpandChanged(index, false, header as? VI)
        // The group runs up to the next enabled item with the same sortOrder, or the list end, and
        // can include headers of other sortOrders; a header at 2 with a match at 6 covers rows 3
        // to 5.
        val endExclusive = (findNextSameKey(index).let { if (it == -1) getItemCount() else it })
            .takeIf { it != -2 } ?: return
        val data = ArrayList<D>()
        var i = index + 1
        while (i < endExclusive) {
            val item = items[i] as? AbstractViewItem<*> ?: break
            (item.data as? D)?.let { data.add(it) }
            i += 1
        }
        if (data.isEmpty()) return
        pagesByKey[header.itemId] = data
        removeRange(index + 1, data.size)
    }

    fun collapseByData(data: D) {
        var index = 0
        for (item in items) {
            val vi = (item as? AbstractViewItem<*>) as VI?
            if (matchesItem(data, vi)) {
                collapse(index)
                return
            }
            index += 1
        }
    }

    private fun toItems(data: List<D>): List<DiffableItem>? {
        // toItems drops data that toHeaderItem maps to null, and returns null instead of an empty
        // list so that expand bails out.
        if (data.isEmpty()) return null
        val items = ArrayList<DiffableItem>()
        for (item in data) {
            val headerItem = toHeaderItem(item)
            if (headerItem != null) {
                items.add(headerItem)
            }
        }
        if (items.isEmpty()) return null
        return items
    }

    abstract fun toHeaderItem(data: D): VI?

    abstract fun matchesItem(data: D, item: VI?): Boolean

    override fun computeStart(index: Int): Int {
        val itemCount = getItemCount()
        if (index !in 0 until itemCount) {
            return -1
        }
        val item = items[index] as? AbstractViewItem<*> ?: return -1
        // A header maps to itself; a child maps to the first earlier header whose itemId equals
        // its stableId, plus getOffset(); otherwise the result is -1.
        if (item.isEnabled()) {
            return index
        }
        val stableId = item.stableId
        if (stableId < 0) return -1
        var i = 0
        while (i < index) {
            val current = items[i]
            if (current is AbstractViewItem<*> && current.isEnabled() && current.itemId == stableId) {
                return i + getOffset()
            }
            i += 1
        }
        return -1
    }

    override fun computeEnd(index: Int): Int {
        val itemCount = getItemCount()
        if (index !in 0 until itemCount) {
            return -1
        }
        val item = items[index] as? AbstractViewItem<*> ?: return -1
        // The result is the header's rank among headers, not its adapter position: with headers at
        // 0, 4 and 7, a child whose stableId is the itemId of the header at 4 gives 1.
        val targetId = if (item.isEnabled()) item.itemId else item.stableId
        val items = getHeaderItems() ?: return -1
        var i = 0
        while (i < items.size) {
            val current = items[i]
            if (current.itemId == targetId) {
                return i
            }
            i += 1
        }
        return -1
    }

    override fun computeSize(index: Int): Int {
        val headerItems = getHeaderItems() ?: return -1
        // Here index is a header rank in getHeaderItems order, the same kind of number that
        // computeEnd returns.
        if (index !in headerItems.indices) {
            return -1
        }
        return sizeOf(headerItems[index])
    }

    /** Rows ahead of the first item in the adapter's positions: none, items are shown from 0. */
    private fun getOffset(): Int = 0

    /** A group's rows on screen: its header and the children that carry its id. */
    private fun sizeOf(header: AbstractViewItem<*>): Int =
        1 + items.count { it is AbstractViewItem<*> && !it.isEnabled() && it.stableId == header.itemId }
}
