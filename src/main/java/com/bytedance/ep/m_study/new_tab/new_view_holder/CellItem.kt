/*
 * Wraps one Cell as a list item for a diffing recycler adapter. Its view type is the cellItem
 * layout, and it builds a GoodsViewHolder for that view, which then binds the wrapped cell. Each
 * override first passes the call to PatchProxy with the shared changeQuickRedirect. When the
 * result reports isSupported, the override returns that proxied value; otherwise it falls back to
 * the DiffableItem default or the normal holder.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CellItem(cell: Cell) : DiffableItem {
    /**
     * No item-specific identity is defined here. Same-item and same-content checks use the
     * DiffableItem defaults unless the proxy handles them.
     */
    override fun isSameItem(m1: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(m1), this, changeQuickRedirect, false,
                15470)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(m1)
    }

    override fun isContentSame(m1: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(m1), this, changeQuickRedirect, false,
                15471)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(m1)
    }

    companion object {
        /**
         * There is one static hook per class, and it is passed into every PatchProxy.proxy call in
         * this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The goods cell given at construction; bind in GoodsViewHolder reads it.
     */
    var cell: Cell = cell
        private set

    override fun getViewType(): Int {
        return R.layout.cellItem
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false,
                15469)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return GoodsViewHolder(view)
    }
}
