/*
 * A list item holding an icon resource, a title and a content string, shown through the
 * item_type_info layout by a TypeInfoViewHolder. Its diff checks keep DiffableItem's defaults.
 * Each override first calls PatchProxy.proxy and returns the proxied result when it reports the
 * call as supported.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * TypeInfoViewHolder.bind reads these fields. iconRes goes straight to setImageResource, so it
 * must be a valid image resource id.
 */
class TypeInfoItem(
    val iconRes:Int,
    val title: String,
    val content: String
): DiffableItem {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout resource id serves as the view type.
     */
    override fun getViewType(): Int = R.layout.item_type_info

    override fun isSameItem(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            patchRedirect,
            false,
            16343
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            patchRedirect,
            false,
            16344
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    /**
     * Whatever view is passed gets a TypeInfoViewHolder. The holder looks up ids from
     * item_type_info in that view.
     */
    override fun createHolder(view: View): BaseItemViewHolder<*> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            patchRedirect,
            false,
            16342
        )
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<*>
        }
        return TypeInfoViewHolder(view)
    }
}
