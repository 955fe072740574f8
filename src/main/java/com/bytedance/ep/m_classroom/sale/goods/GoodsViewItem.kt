/*
 * Wraps one RoomGoods and its params map as a list item whose view type is the goods item layout
 * id and whose holder is a GoodsViewHolder. Equality and hash use both fields, so two items with
 * equal goods and equal params count as identical content.
 */
package com.bytedance.ep.m_classroom.sale.goods

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods

class GoodsViewItem(val goodsInfo: RoomGoods, val params: Map<String, Any>) : DiffableItem {

    override fun getViewType(): Int {
        return R.layout.m_classroom_goods_item
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return GoodsViewHolder(view)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoodsViewItem) return false
        if (goodsInfo != other.goodsInfo) return false
        if (params != other.params) return false
        return true
    }

    override fun hashCode(): Int {
        var result = goodsInfo.hashCode()
        // Uses the usual 31-multiplier combination, so items that are equal by equals always share
        // a hash.
        result = 31 * result + params.hashCode()
        return result
    }

    override fun toString(): String {
        return "GoodsViewItem(goodsInfo=$goodsInfo, params=$params)"
    }
}
