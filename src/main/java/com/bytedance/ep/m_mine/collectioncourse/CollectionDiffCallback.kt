/*
 * Tells DiffUtil how to turn one list of collection entries into another: a null list counts as
 * empty, and entries match only by their goods' goodsId.
 */
package com.bytedance.ep.m_mine.collectioncourse

import androidx.recyclerview.widget.DiffUtil
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.collectioncourse.viewholder.CollectionGoodsItem

class CollectionDiffCallback(
  private val oldList: List<DiffableItem>?,
  private val newList: List<DiffableItem>?
) : DiffUtil.Callback() {
  override fun getOldListSize(): Int {
    // A null old list gives size 0, so every new entry is treated as inserted.
    return oldList?.size ?: 0
  }

  override fun getNewListSize(): Int {
    return newList?.size ?: 0
  }

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    // Entries that are not CollectionGoodsItem, or that have no goods, give a null id, and two
    // null ids compare equal.
    return (oldList?.get(oldItemPosition) as? CollectionGoodsItem)?.goods?.goodsId ==
      (newList?.get(newItemPosition) as? CollectionGoodsItem)?.goods?.goodsId
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    // The same id comparison is used here, so a matched pair is never reported as changed.
    return (oldList?.get(oldItemPosition) as? CollectionGoodsItem)?.goods?.goodsId ==
      (newList?.get(newItemPosition) as? CollectionGoodsItem)?.goods?.goodsId
  }
}
