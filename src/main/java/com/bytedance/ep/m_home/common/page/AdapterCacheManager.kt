/*
 * Keeps page list states in one process-wide map keyed by an integer, so a state can be stored and
 * later looked up again by the same key. The map stays filled until clearCache empties it. Each
 * call first passes through the redirect hook.
 */
package com.bytedance.ep.m_home.common.page

import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object AdapterCacheManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * A HashMap is not synchronized, so callers are expected to use it from a single thread. A
     * second putAdapter with the same key replaces the earlier state.
     */
    private val adapterCache = HashMap<Int, PageListState<DiffableItem>>()

    fun clearCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12136).isSupported) {
            return
        }
        adapterCache.clear()
    }

    /**
     * Returns null when nothing is stored under key.
     */
    fun getAdapter(key: Int): PageListState<DiffableItem>? {
        val result = PatchProxy.proxy(arrayOf<Any>(key), this, changeQuickRedirect, false, 12138)
        if (result.isSupported) {
            return result.result as PageListState<DiffableItem>?
        }
        return adapterCache[key]
    }

    fun putAdapter(key: Int, cache: PageListState<DiffableItem>) {
        if (PatchProxy.proxy(arrayOf<Any>(key, cache), this, changeQuickRedirect, false, 12137).isSupported) {
            return
        }
        adapterCache[key] = cache
    }
}
