package com.bytedance.ep.basebusiness.recyclerview

import android.os.Handler
import android.os.Looper
import com.bytedance.ep.basebusiness.recyclerview.loadmore.LoadMoreDataSource
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class ItemList(val dependency: DependencyContainer = DependencyContainer()) : BaseItemList(dependency),
        LoadMoreDataSource {

    fun clear2() {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 1440)
        if (needProxy.isSupported) {
            return
        }
        items.clear()
        notifyDataSetChanged()
    }

    /** Rows before the first item: this list has none, so item indexes are adapter positions. */
    fun headerCount(): Int = toAdapterPosition(0)

    fun getItem(index: Int): DiffableItem? = items.getOrNull(index)

    fun indexOfItem(item: DiffableItem): Int = items.indexOf(item)

    /** Rebinds the row at the adapter [position]. */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    /** Rebinds every row, keeping the items. */
    fun notifyAllChanged() = notifyItemRangeChanged(0, itemCount)

    fun isEmpty2(): Boolean {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 1447)
        if (needProxy.isSupported) {
            return needProxy.result as Boolean
        }
        return items.isEmpty()
    }

    fun append(item: DiffableItem) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(item), this,
                changeQuickRedirect, false, 1449)
        if (needProxy.isSupported) {
            return
        }
        // The new item's data index is computed before adding, as one past the current last index.
        // It is then mapped to an adapter position, which can be offset from the data index.
        val startPosition = lastDataIndex() + 1
        items.add(item)
        notifyItemRangeInserted(toAdapterPosition(startPosition), 1)
    }

    fun removeAt(position: Int) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(position), this,
                changeQuickRedirect, false, 1448)
        if (needProxy.isSupported) {
            return
        }
        // Out-of-range positions are ignored silently, with no exception and no notification.
        if (!isValidIndex(position)) {
            return
        }
        items.removeAt(position)
        notifyItemRemoved(toAdapterPosition(position))
    }

    fun appendAll(list: List<DiffableItem>) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(list), this,
                changeQuickRedirect, false, 1439)
        if (needProxy.isSupported) {
            return
        }
        // An empty list returns early so that no zero-count insert notification is sent.
        if (list.isEmpty()) return
        val startPosition = lastDataIndex() + 1
        items.addAll(list)
        notifyItemRangeInserted(toAdapterPosition(startPosition), list.size)
    }

    fun remove2(item: DiffableItem) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(item), this,
                changeQuickRedirect, false, 1443)
        if (needProxy.isSupported) {
            return
        }
        // This scan plus indexOf walks the list twice. Only the first equal item is removed.
        if (!items.contains(item)) {
            return
        }
        val index = items.indexOf(item)
        items.removeAt(index)
        notifyItemRemoved(toAdapterPosition(index))
        // After the removal, a second notification covers everything from the removed position
        // onward, up to the last item.
        notifyItemRangeChanged(toAdapterPosition(index), itemCount - toAdapterPosition(index))
    }

    fun insert(index: Int, item: DiffableItem) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(index, item),
                this, changeQuickRedirect, false, 1445)
        if (needProxy.isSupported) {
            return
        }
        // Index 0 is allowed even on an empty list, so insert(0, x) works when there are no items.
        // An index equal to size is rejected unless it is 0, so this method cannot append.
        if (index != 0 && !isValidIndex(index)) {
            return
        }

        items.add(index, item)
        notifyItemInserted(toAdapterPosition(index))
    }

    fun removeRange(start: Int, count: Int) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(start, count),
                this, changeQuickRedirect, false, 1450)
        if (needProxy.isSupported) {
            return
        }
        if (!isValidIndex(start)) {
            return
        }
        // Each removal shifts later items down, so start is reused on every pass. If count runs
        // past the end, removeAt throws after some items are already gone.
        for (i in 0 until count) {
            items.removeAt(start)
        }
        notifyItemRangeRemoved(toAdapterPosition(start), count)
        notifyItemRangeChanged(toAdapterPosition(start), count)
    }

    @Suppress("UNCHECKED_CAST")
    fun getRange(start: Int, count: Int): List<DiffableItem> {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(start, count),
                this, changeQuickRedirect, false, 1444)
        if (needProxy.isSupported) {
            return needProxy.result as List<DiffableItem>
        }
        val tmp = mutableListOf<DiffableItem>()
        // A range whose inclusive end lies past the last item returns an empty list. For example,
        // with size 5, getRange(2, 2) returns items 2 to 4, but getRange(2, 3) returns nothing.
        if (start + count >= items.size) return tmp
        // Both ends are inclusive
        for (i in start..start + count) {
            tmp.add(items[i])
        }
        return tmp
    }


    fun insertAll(index: Int, list: List<DiffableItem>) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(index, list),
                this, changeQuickRedirect, false, 1446)
        if (needProxy.isSupported) {
            return
        }
        // As in insert, index 0 is allowed even on an empty list, so insertAll(0, list) works
        // when there are no items.
        if (index != 0 && !isValidIndex(index)) {
            return
        }
        items.addAll(index, list)
        notifyItemRangeInserted(toAdapterPosition(index), list.size)
    }

    fun update(index: Int, item: DiffableItem, payload: Any? = null) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(index, item, payload),
                this, changeQuickRedirect, false, 1441)
        if (needProxy.isSupported) {
            return
        }
        if (!isValidIndex(index)) {
            return
        }
        items.set(index, item)
        // With no payload the whole row is refreshed. With a payload, only a partial rebind with
        // that payload is signalled.
        if (payload == null) {
            notifyItemChanged(toAdapterPosition(index))
        } else {
            notifyItemChanged(toAdapterPosition(index), payload)
        }
    }

    private var loadMoreEnabled = true
    private var autoLoadMore = true
    private var preloadCount = 0
    private var loadingMore = false
    private var loadMoreFailed = false
    private var loadAll = false
    private var onLoadMore: (() -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getDataList(): List<DiffableItem> = items

    /** Replaces all rows with the first page; load-more starts afresh. */
    fun setNewData(list: List<DiffableItem>) {
        items.clear()
        items.addAll(list)
        loadingMore = false
        loadMoreFailed = false
        loadAll = false
        notifyDataSetChanged()
    }

    /** Replaces all rows with the given items (those that are rows); as setNewData. */
    fun setAll(list: List<Any>) = setNewData(list.filterIsInstance<DiffableItem>())

    fun appendData(list: List<DiffableItem>) = appendAll(list)

    /** Inserts rows at index (0 to the current size). */
    fun addData(index: Int, list: List<DiffableItem>) {
        if (index !in 0..items.size || list.isEmpty()) return
        items.addAll(index, list)
        notifyItemRangeInserted(toAdapterPosition(index), list.size)
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
    }

    /** With no argument, load-more stops (an empty page: nothing more to fetch). */
    fun setLoadMoreEnable(enable: Boolean = false) {
        loadMoreEnabled = enable
    }

    /** When on, binding a row within preloadCount of the end asks for the next page. */
    fun setAutoLoadMore(enable: Boolean, preloadCount: Int) {
        autoLoadMore = enable
        this.preloadCount = preloadCount
    }

    /** A page came: load-more, turned off while it was fetched, is on again. */
    fun loadMoreComplete() {
        loadMoreEnabled = true
        loadingMore = false
        loadMoreFailed = false
    }

    /** A failed page is not asked for again until the list is refreshed or completes a page. */
    fun loadMoreFail() {
        loadingMore = false
        loadMoreFailed = true
    }

    fun setLoadAll(loadAll: Boolean) {
        this.loadAll = loadAll
        val text = footerText ?: return
        if (loadAll && items.isNotEmpty() && items.last() !is FooterTextItem) append(FooterTextItem(text))
    }

    private var footerText: CharSequence? = null

    /** The text of a last row shown once all pages are loaded (setLoadAll(true)). */
    fun setFooterText(text: CharSequence) {
        footerText = text
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder<DiffableItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (loadMoreEnabled && autoLoadMore && !loadingMore && !loadMoreFailed && !loadAll &&
                position >= itemCount - 1 - preloadCount) {
            onLoadMore?.let {
                loadingMore = true
                // posted: the listener may add rows, which RecyclerView forbids while it lays out
                mainHandler.post { it() }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
