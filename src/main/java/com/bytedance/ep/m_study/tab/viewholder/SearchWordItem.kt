/*
 * Wraps one search word as a diffable list item. Its view type is its layout id, and its holder is
 * a SearchEntranceViewHolder, which shows the word and handles taps. Each method first lets
 * PatchProxy, through the shared companion patchRedirect, supply a replacement result when
 * isSupported is true.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * word is immutable and is the only data the holder's bind reads.
 */
class SearchWordItem(val word: String) : DiffableItem {
    override fun getViewType(): Int = R.layout.modules_study_search_word_item

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        // A supported patch result is cast unchecked to the holder type.
        val `_proxy_result` = PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 15643)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as BaseItemViewHolder<out DiffableItem>
        }
        return SearchEntranceViewHolder(view)
    }

    override fun isSameItem(item: DiffableItem): Boolean {
        val `_proxy_result` = PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 15644)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as Boolean
        }
        return super.isContentSame(item)
    }

    override fun isContentSame(item: DiffableItem): Boolean {
        val `_proxy_result` = PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 15645)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as Boolean
        }
        return super.isSameItem(item)
    }

    /**
     * This single hook slot is shared by all SearchWordItem instances and passed to each
     * PatchProxy.proxy call.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
