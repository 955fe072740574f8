package com.bytedance.ep.m_mine.collectioncourse.listener

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.FavoriteTypeNums

/**
 * What a collection page tells its activity: selection and collection counts, the empty state,
 * a removed row and the per-type favourite counts (for the tabs).
 */
interface CollectCourseEventListener {
    fun onSelectCountChanged(selectNumber: Int)

    fun onEmptyStateChanged(hasCount: Boolean, targetId: Int)

    fun onRemoveItem(item: DiffableItem)

    fun onFavoriteTypeNumsLoaded(typeCount: MutableList<FavoriteTypeNums?>)

    fun onSelectAllStateChanged(selectedNumber: Int, totalNumber: Int)

    fun onCollectNumberChanged(totalNumber: Int, selectedNumber: Int, targetId: Int)
}
