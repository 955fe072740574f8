/*
 * Row model for one favorite goods entry. It carries the goods, the listener for row actions, and
 * flags for edit mode, cover and tag display. It maps to the item_collection_goods layout and
 * builds a CollectionCourseViewHolder; isSelected holds the row's checked state.
 */
package com.bytedance.ep.m_mine.collectioncourse.viewholder

import android.content.Context
import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.m_mine.collectioncourse.callback.CollectionItemListener
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

class CollectionGoodsItem(
  var goods: Goods?,
  val context: Context?,
  val listener: CollectionItemListener,
  var isEditable: Boolean = false,
  var showCover: Boolean = false,
  var showTag: Boolean = false,
  val extras: Map<String, Any?>? = null,
) : DiffableItem {

  /**
   * Starts unchecked and is kept apart from the constructor flags.
   */
  var isSelected: Boolean = false

  override fun getViewType() = ResourceIds.LayoutRes.item_collection_goods

  /**
   * Both comparisons defer to the DiffableItem defaults and add no goodsId check of their own.
   */
  override fun isSameItem(otherItem: DiffableItem): Boolean {
    return super.isSameItem(otherItem)
  }

  override fun isContentSame(otherItem: DiffableItem): Boolean {
    return super.isContentSame(otherItem)
  }

  override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
    return CollectionCourseViewHolder(view)
  }
}
