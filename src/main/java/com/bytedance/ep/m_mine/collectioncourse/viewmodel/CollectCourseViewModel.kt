/*
 * Pages through a student's favorited goods for one favorite type, turns each page into list
 * items, and tracks which goods are loaded, marked and checked. The base page-list model calls
 * createCall, then extractItems, extractCursor and hasNextPage on each response. extractItems
 * rebuilds selectedIds and, on refresh, prunes selectedGoodsIds to ids still present, then pushes
 * counts and empty state to the optional view. The item listener changes the same lists as items
 * report deletions, clicks, additions and checks, and logs cancel events through
 * reportCancelClick.
 */
package com.bytedance.ep.m_mine.collectioncourse.viewmodel

import android.content.Context
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_mine.collectioncourse.ObservableList
import com.bytedance.ep.m_mine.collectioncourse.category.CollectionCategories
import com.bytedance.ep.m_mine.collectioncourse.callback.CollectionItemListener
import com.bytedance.ep.m_mine.collectioncourse.callback.CollectionView
import com.bytedance.ep.m_mine.collectioncourse.viewholder.CollectionGoodsItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.FavoriteTypeNums
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.GetStudentFavoriteGoodsListRespone
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import com.bytedance.ep.rpc_idl.rpc.FavoriteApiService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call

/**
 * editMode is passed into every item built by extractItems. When view is null, every view callback
 * is skipped.
 */
class CollectCourseViewModel(
        private val favoriteType: Int,
        val context: Context,
        val view: CollectionView?,
        var editMode: Boolean
) : PageListViewModel<ApiResponse<GetStudentFavoriteGoodsListRespone>, DiffableItem>() {

    companion object {
        /**
         * Passed to each PatchProxy.proxy guard in this class. When a guard reports isSupported,
         * the method returns the proxied result, or returns early, instead of running its own
         * body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static accessor for the private favoriteType, used by the listener when it signals an
         * empty list.
         */
        @JvmStatic
        fun getFavoriteType(model: CollectCourseViewModel) = model.favoriteType

        @JvmStatic
        fun handleCancelCollect(model: CollectCourseViewModel, item: CollectionGoodsItem) {
            if (PatchProxy.proxy(arrayOf<Any?>(model, item), null, changeQuickRedirect, true, 14540).isSupported) {
                return
            }
            // Routes to the private reportCancelClick so the listener can log a cancel through the
            // companion.
            model.reportCancelClick(item)
        }
    }

    // Orders favorite type counts from largest to smallest
    class FavoriteNumComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(o1, o2), this, changeQuickRedirect, false, 14532)
            if (result.isSupported) return result.result as Int
            // The arguments are swapped so larger favoriteNums sort first, and compareValues ranks
            // null below any number, so null counts land last: counts 3, 7 and null sort to 7, 3,
            // null.
            return compareValues((o2 as FavoriteTypeNums?)?.favoriteNums, (o1 as FavoriteTypeNums?)?.favoriteNums)
        }
    }

    /**
     * Ids of goods loaded from responses, minus those removed in onItemAdded. Its size drives the
     * empty state and the counts sent to the view.
     */
    val selectedIds: ObservableList<Long> = ObservableList()

    /**
     * Ids reported through onItemDeleted and dropped by onItemClicked. On refresh, items with
     * these ids are built with the fifth constructor argument set to true.
     */
    val selectedGoodsIds = mutableListOf<Long>()

    /**
     * Ids checked through onItemChecked, kept without duplicates. On refresh they set each item's
     * sixth constructor argument.
     */
    val favoriteIds = mutableListOf<Long>()

    /**
     * One shared map passed by reference to every item built here.
     */
    val extraParams = hashMapOf<String, Any?>()

    private val listener = object : CollectionItemListener {
        override fun onItemDeleted(id: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 14530).isSupported) return
            // Skips duplicates so the size counts distinct ids.
            if (id !in selectedGoodsIds) {
                selectedGoodsIds.add(id)
            }
            view?.updateCategoryCount(selectedIds.size(), selectedGoodsIds.size)
        }

        override fun onItemClicked(id: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 14531).isSupported) return
            if (id in selectedGoodsIds) {
                selectedGoodsIds.remove(id)
            }
            view?.setCategoryCount(selectedGoodsIds.size)
        }

        override fun onItemAdded(item: DiffableItem) {
            if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 14529).isSupported) return
            val collectItem = item as CollectionGoodsItem
            // An item without goods is treated as id 0.
            val id = collectItem.goods?.goodsId ?: 0L
            if (selectedIds.contains(id)) {
                selectedIds.remove(id)
            }
            // Removes the item from this model's list before handing it to the view.
            items.remove(item)
            view?.addItem(item)
            // Once no loaded ids remain, the next page is fetched if one exists; otherwise the
            // view is told the list is empty.
            if (selectedIds.size() == 0) {
                if (loadMoreEnabled) {
                    loadMore()
                } else {
                    view?.onFavoriteChanged(true, getFavoriteType(this@CollectCourseViewModel))
                }
            }
            handleCancelCollect(this@CollectCourseViewModel, collectItem)
        }

        override fun onItemChecked(checked: Boolean, id: Long) {
            // The checked flag is passed to the proxy as a byte, 1 or 0.
            if (PatchProxy.proxy(arrayOf<Any?>((if (checked) 1 else 0).toByte(), id), this, changeQuickRedirect, false, 14528).isSupported) return
            if (checked) {
                if (id !in favoriteIds) favoriteIds.add(id)
            } else if (id in favoriteIds) {
                favoriteIds.remove(id)
            }
        }
    }

    override fun createCall(): Call<ApiResponse<GetStudentFavoriteGoodsListRespone>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14539)
        if (result.isSupported) return result.result as Call<ApiResponse<GetStudentFavoriteGoodsListRespone>>
        // A refresh restarts from cursor 0, so the first page of 10 is fetched again.
        if (refreshing) {
            cursor = 0L
        }
        return ApiServiceFactory.createService(FavoriteApiService::class.java)
                .getStudentFavoriteGoodsList(favoriteType, cursor, 10L)
    }

    override fun extractCursor(response: ApiResponse<GetStudentFavoriteGoodsListRespone>): Long {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 14541)
        if (result.isSupported) return result.result as Long
        // A response without data yields cursor 0.
        return response.data?.nextCursor ?: 0L
    }

    override fun hasNextPage(response: ApiResponse<GetStudentFavoriteGoodsListRespone>): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 14535)
        if (result.isSupported) return result.result as Boolean
        // Null data or a null hasMore counts as no next page.
        return response.data?.hasMore == true
    }

    private fun reportCancelClick(item: CollectionGoodsItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 14538).isSupported) return
        // Goods not on sale, including missing goods or status, log as shelf_off. On-sale goods
        // with stock exactly 0 log as full; a missing stock value logs as normal.
        val goodsStatus = if (item.goods?.status != GoodsStatus.OnSale.value) {
            "shelf_off"
        } else {
            val isFull = if (item.goods?.stockInfo?.availableStock == 0L) {
                true
            } else {
                false
            }
            if (isFull) {
                "full"
            } else {
                "normal"
            }
        }
        LogEvent.EventBuilder.obtain("cancel_collect_click")
                .addInt("pick_num", 1)
                .addString("sub_page", if (favoriteType == 0) "all" else CollectionCategories.categories[favoriteType])
                .addString("action_type", "scroll")
                .flush()
        LogEvent.EventBuilder.obtain("course_collect_cancel")
                .addString("goods_id", item.goods?.goodsId?.toString())
                .addString("event_page", "collect")
                .addString("enter_from", "me")
                .addString("source", "me")
                .addString("goods_status", goodsStatus)
                .flush()
    }

    override fun extractItems(response: ApiResponse<GetStudentFavoriteGoodsListRespone>): List<DiffableItem> {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 14542)
        if (patchResult.isSupported) return patchResult.result as List<DiffableItem>
        val result = mutableListOf<DiffableItem>()
        if (refreshing) {
            // selectedIds is rebuilt from the refreshed page alone.
            selectedIds.clear()
            val ids = mutableListOf<Long>()
            response.data?.goodsList?.forEach {
                if (!selectedIds.contains(it.goodsId)) {
                    selectedIds.add(it.goodsId)
                }
                // An id stays marked only if it was already in selectedGoodsIds and this is its
                // first occurrence in the page. Example: selectedGoodsIds {5, 9} and a page of 5,
                // 7, 5 mark only the first 5, and selectedGoodsIds becomes {5}.
                if (it.goodsId in selectedGoodsIds && it.goodsId !in ids) {
                    result.add(
                            CollectionGoodsItem(it, context, listener, editMode, true, it.goodsId in favoriteIds, extraParams)
                    )
                    ids.add(it.goodsId)
                } else {
                    result.add(
                            CollectionGoodsItem(it, context, listener, editMode, false, it.goodsId in favoriteIds, extraParams)
                    )
                }
            }
            // Replaces the marked set with the ids found in this page, dropping those no longer
            // returned.
            selectedGoodsIds.clear()
            selectedGoodsIds.addAll(ids)
        } else {
            response.data?.goodsList?.forEach {
                // Load-more items take the constructor defaults for the marked and checked
                // arguments.
                result.add(CollectionGoodsItem(it, context, listener, editMode, extras = extraParams))
                if (!selectedIds.contains(it.goodsId)) {
                    selectedIds.add(it.goodsId)
                }
                AppLogger.debug("transformResponse", "$favoriteType" + "goodId==" + it.goodsId)
            }
        }
        // Per-type counts are sent only when refreshing the all-types list, sorted largest first.
        if (favoriteType == 0 && refreshing) {
            response.data?.favoriteTypeNumList?.sortedWith(FavoriteNumComparator<FavoriteTypeNums>())?.let {
                view?.setFavoriteTypeNums(it)
            }
        }
        // Reports empty when no loaded ids remain, then refreshes both counts for this type.
        view?.onFavoriteChanged(selectedIds.size() == 0, favoriteType)
        view?.updateCounts(selectedIds.size(), selectedGoodsIds.size, favoriteType)
        return result
    }

    override fun onCacheUpdated(cacheData: PageListState<DiffableItem>) {
        // Beyond the guard, cache updates are ignored.
        if (PatchProxy.proxy(arrayOf<Any?>(cacheData), this, changeQuickRedirect, false, 14536).isSupported) return
    }


    /**
     * Returning null means no cached state is offered.
     */
    override fun getCachedData(): PageListState<DiffableItem>? {
        return null
    }
}
