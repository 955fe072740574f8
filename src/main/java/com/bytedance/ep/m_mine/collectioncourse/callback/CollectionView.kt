/*
 * Calls a presenter makes on the collection screen to update per-position counts and limits, add
 * rows, set favorite type counts and report favorite changes.
 */
package com.bytedance.ep.m_mine.collectioncourse.callback

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.FavoriteTypeNums

interface CollectionView {

    fun updateCounts(position: Int, total: Int, limit: Int)

    fun setCategoryCount(total: Int)

    fun updateCategoryCount(position: Int, total: Int)

    fun addItem(item: DiffableItem)

    fun setFavoriteTypeNums(items: List<FavoriteTypeNums>)

    fun onFavoriteChanged(selectAll: Boolean, position: Int)

}
