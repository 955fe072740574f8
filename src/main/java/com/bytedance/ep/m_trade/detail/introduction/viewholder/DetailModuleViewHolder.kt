package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.content.Context
import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

/**
 * A module (section) of the goods detail intro list: tracks whether it is on screen, as
 * VisibilityViewHolder does, and gives its subclasses the item view's context.
 */
abstract class DetailModuleViewHolder<ITEM : DiffableItem>(itemView: View) : VisibilityViewHolder<ITEM>(itemView) {

    val context: Context
        get() = itemView.context
}
