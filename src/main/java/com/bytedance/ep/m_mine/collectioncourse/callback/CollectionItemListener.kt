/*
 * Callbacks raised by a collection row: checking, deleting and clicking are keyed by goodsId,
 * while adding passes the whole item.
 */
package com.bytedance.ep.m_mine.collectioncourse.callback

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

interface CollectionItemListener {

    fun onItemChecked(selected: Boolean, goodsId: Long)

    fun onItemDeleted(goodsId: Long)

    fun onItemAdded(item: DiffableItem)

    fun onItemClicked(goodsId: Long)

}
