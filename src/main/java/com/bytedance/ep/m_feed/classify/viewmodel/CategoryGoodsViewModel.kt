/*
 * Loads one category's goods stream page by page and turns each returned cell into a
 * ClassifyCellItem. Each request is built from the current screen conditions: the ranges are
 * serialized to JSON, and the sort rule is sent alongside. Paging state (cursor, searchId,
 * position) carries over from page to page and is reset when a refresh starts. Page state is saved
 * to and read from the shared ScreenConditionViewModel cache under the category id, so every view
 * model sharing that cache sees the same entries.
 */
package com.bytedance.ep.m_feed.classify.viewmodel

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.classify.bean.RangePageList
import com.bytedance.ep.m_feed.classify.viewholder.ClassifyCellItem
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.constants.Scene2
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.rpc_idl.model.ep.apicategory.CategoryStreamResponse
import com.bytedance.ep.rpc_idl.model.ep.apisearch.GoodsSortRule
import com.bytedance.ep.rpc_idl.model.ep.service_common.Range
import com.bytedance.ep.rpc_idl.rpc.CategoryApiService
import com.bytedance.retrofit2.Call
import com.google.gson.Gson

class CategoryGoodsViewModel(
    private val parentCategory: Category?,
    private val category: Category?,
    private val screenConditionViewModel: ScreenConditionViewModel
) :
    PageListViewModel<ApiResponse<CategoryStreamResponse>, DiffableItem>() {

    /**
     * Search id returned by the previous page and sent with the next request; it stays empty until
     * a response provides one.
     */
    private var searchId = ""
    /**
     * Starts at -1 so that ++position gives the first cell index 0.
     */
    private var position = -1
    private val scene: Scene2 = QualityRequestParams(BusinessScene.MainChannel.SearchCourse, "")

    fun loadDetail(detail: String) {
        reason = detail
        refresh()
    }

    override fun createCall(): Call<ApiResponse<CategoryStreamResponse>> {
        // A refresh starts the stream over: cursor 0, no search id, and item positions counting
        // again from 0.
        if (refreshing) {
            cursor = 0
            searchId = ""
            position = -1
        }
        // A null category requests id 0 and the page size is fixed at 20. With no ranges set, the
        // JSON of an empty list is sent, and with no sort rule, Overall is used.
        return ApiServiceFactory.createService(CategoryApiService::class.java).categoryStream(
            category?.categoryId ?: 0,
            cursor,
            20L,
            searchId,
            Gson().toJson(screenConditionViewModel.ranges.value ?: arrayListOf<Range>()),
            screenConditionViewModel.sortRule.value ?: GoodsSortRule.Overall.value
        )
    }

    override fun extractCursor(response: ApiResponse<CategoryStreamResponse>): Long {
        return response.data?.loadmoreCursor ?: 0L
    }

    /**
     * Besides reporting whether more pages exist, this saves the cursor and search id that the
     * next createCall sends. Missing data gives cursor 0, an empty id and no next page.
     */
    override fun hasNextPage(response: ApiResponse<CategoryStreamResponse>): Boolean {
        cursor = response.data?.loadmoreCursor ?: 0L
        searchId = response.data?.searchId ?: ""
        return response.data?.hasMore ?: false
    }

    /**
     * Positions keep counting across pages: if the first page holds 20 cells (0 to 19), the next
     * page starts at 20. A null data list gives an empty result.
     */
    override fun extractItems(response: ApiResponse<CategoryStreamResponse>): List<DiffableItem> {
        return ArrayList<DiffableItem>().apply {
            response.data?.dataList?.forEach { cell ->
                add(
                    ClassifyCellItem(
                        cell,
                        parentCategory,
                        category,
                        ++position,
                        response.data?.requestId
                    )
                )
            }
        }
    }

    /**
     * Copies the cached state into a RangePageList, tagged with the current sort rule and ranges,
     * and stores it under the same key that getCachedData reads.
     */
    override fun onCacheLoaded(cacheData: PageListState<DiffableItem>) {
        val cachePageList = RangePageList<DiffableItem>()
        cachePageList.refreshing = cacheData.refreshing
        cachePageList.hasMore = cacheData.hasMore
        cachePageList.items = ArrayList<DiffableItem>().apply { addAll(cacheData.items ?: ArrayList()) }
        cachePageList.loaded = cacheData.loaded
        cachePageList.timestamp = cacheData.timestamp
        cachePageList.pageSize = cacheData.pageSize
        cachePageList.pageIndex = cacheData.pageIndex
        cachePageList.sortRule = screenConditionViewModel.sortRule.value ?: GoodsSortRule.Overall.value
        cachePageList.ranges = screenConditionViewModel.ranges.value
        screenConditionViewModel.cache.putPageList(category?.categoryId ?: 0L, cachePageList)
    }

    override fun getCachedData(): PageListState<DiffableItem>? {
        return screenConditionViewModel.cache.getPageList(category?.categoryId ?: 0L)
    }

    override val qualityScene: QualityScene? = BusinessScene.MainChannel.SearchCourse
}
