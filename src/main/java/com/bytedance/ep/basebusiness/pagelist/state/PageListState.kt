/*
 * Holds the paging state of a list screen (refresh flag, more-pages flag, loaded items, page index
 * and size, loaded flag, timestamp); copyFrom overwrites all seven fields from another state in
 * place.
 */
package com.bytedance.ep.basebusiness.pagelist.state

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class PageListState<T : DiffableItem>(
    var refreshing: Boolean = false,
    var hasMore: Boolean = false,
    var items: List<T>? = null,
    var pageIndex: Int = 0,
    var pageSize: Int = 0,
    var loaded: Boolean = false,
    var timestamp: Long = 0
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun copyFrom(other: PageListState<T>) {
        if (PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 1218).isSupported) {
            return
        }
        refreshing = other.refreshing
        hasMore = other.hasMore
        // Only the list reference is assigned, so both states then share one list object.
        items = other.items
        pageIndex = other.pageIndex
        pageSize = other.pageSize
        loaded = other.loaded
        timestamp = other.timestamp
    }
}
