/*
 * Pages through the recommendation stream of one category and turns each returned cell into feed
 * list items. createCall builds each request from the inherited cursor and the feed style flags,
 * while hasNextPage, extractCursor and extractItems read the paging state and items out of each
 * response. For each cell, extractItems tries a banner, then a block, then a single goods item.
 * itemIndex numbers goods items across pages. Loaded state is stored per category in FeedPageCache
 * through onCacheLoaded and read back by getCachedData.
 */
package com.bytedance.ep.m_feed.viewmodel

import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BannerFeedCell
import com.bytedance.ep.m_feed.model.CommonTitleFeedCell
import com.bytedance.ep.m_feed.model.GoodsListFeedCell
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell
import com.bytedance.ep.m_feed.utils.FeedStyleHelper
import com.bytedance.ep.m_feed.view.viewholder.BannerCellItem
import com.bytedance.ep.m_feed.view.viewholder.CommonTitleFeedItem
import com.bytedance.ep.m_feed.view.viewholder.StaggeredVideoGoodsItem as GoodsFeedItem1
import com.bytedance.ep.m_feed.view.viewholder.GoodsFeedItem2
import com.bytedance.ep.m_feed.view.viewholder.GoodsFeedItem3
import com.bytedance.ep.m_feed.view.viewholder.GoodsListItem
import com.bytedance.ep.m_feed.view.viewholder.PreferenceCardItem
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.rpc_idl.assist.ItemTypeChecks
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.StreamResponse
import com.bytedance.ep.rpc_idl.model.ep.modelblock.BlockType
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.retrofit2.Call

class FeedViewModel(private val category: Int, private var pageSize: Int = 20) :
    PageListViewModel<ApiResponse<StreamResponse>, DiffableItem>() {

    companion object {

        /**
         * Image items are wrapped as GoodsFeedItem3 and all other items as the class imported
         * under the alias GoodsFeedItem1; apart from that, both branches set the cell up the same
         * way.
         */
        private fun createItemHolder(model: FeedViewModel, cell: Cell, requestId: String, item: Item): FeedCellItem {
            return if (ItemTypeChecks.isImage(item)) {
                // rankIndex takes model.itemIndex after addItem has already incremented it, so in
                // both helpers the first item cell after a refresh gets rank 0.
                ItemGoodsFeedCell(item = item, logSecondTab = "hot_course", rankIndex = model.itemIndex).apply {
                    copyBaseParams(cell)
                    this.requestId = requestId
                    this.eventExt = item.eventExt
                }.let(::GoodsFeedItem3)
            } else {
                ItemGoodsFeedCell(item = item, logSecondTab = "hot_course", rankIndex = model.itemIndex).apply {
                    copyBaseParams(cell)
                    this.requestId = requestId
                    this.eventExt = item.eventExt
                }.let(::GoodsFeedItem1)
            }
        }

        private fun createHotItemHolder(model: FeedViewModel, cell: Cell, requestId: String, item: Item): GoodsFeedItem2 {
            return ItemGoodsFeedCell(item = item, logSecondTab = "hot_course", rankIndex = model.itemIndex).apply {
                copyBaseParams(cell)
                this.requestId = requestId
                this.eventExt = item.eventExt
            }.let(::GoodsFeedItem2)
        }
    }

    override val qualityScene: QualityScene? = BusinessScene.MainChannel.Old_Feed_Category

    /**
     * Starts at -1 so that the first increment yields 0; it carries over between pages and is
     * reset only in createCall on refresh.
     */
    private var itemIndex = -1

    override fun getCachedData(): PageListState<DiffableItem>? = FeedPageCache.getPageCache(category)

    override fun createCall(): Call<ApiResponse<StreamResponse>> {
        // On refresh, the stream restarts at cursor 0 and ranks restart at 0; load-more requests
        // keep both.
        if (refreshing) {
            cursor = 0
            itemIndex = -1
        }
        // layout flags: one-card style is sent as 1/2, single-column style as 1/0;
        // switching personal recommendations off forbids top recommendations
        return ApiServiceFactory.createService(RecommendApiService::class.java)
            .stream(
                category,
                null,
                cursor,
                pageSize.toLong(),
                null,
                if (FeedStyleHelper.isFeedStyleOne(requestTo = category)) 1 else 2,
                if (FeedStyleHelper.isFeedStyleTwo(false, category)) 1 else 0,
                !getValue("key_personal_recommend", true, "keva_personal_recommend"),
                null,
                NativeHomeManager.getGoodsSupplyType()
            )
    }

    override fun onCacheLoaded(state: PageListState<DiffableItem>) {
        FeedPageCache.putPageCache(category, state)
    }

    /**
     * Missing data counts as no further page, and extractCursor below falls back to cursor 0 in
     * that case.
     */
    override fun hasNextPage(response: ApiResponse<StreamResponse>): Boolean = response.data?.hasMore == true

    override fun extractCursor(response: ApiResponse<StreamResponse>): Long = response.data?.loadmoreCursor ?: 0

    override fun extractItems(response: ApiResponse<StreamResponse>): List<DiffableItem> {
        val list = mutableListOf<DiffableItem>()
        val requestId = response.data?.requestId.orEmpty()
        // Each cell goes to the first handler that claims it, and addItem's result is ignored, so
        // an unclaimed cell adds nothing. For example, the cells [banner, item, Title block with
        // empty title, item] give [BannerCellItem, goods item rank 0, goods item rank 1]; the
        // title block is consumed without output.
        response.data?.dataList?.forEach {
            if (addBanner(it, list, requestId)
                || addBlock(it, list, requestId)
            ) {
                return@forEach
            }

            addItem(it, list, requestId)
        }
        return list
    }

    private fun addItem(cell: Cell, list: MutableList<DiffableItem>, requestId: String): Boolean {
        // The counter moves before any check, so a cell with a null item, or with neither style
        // active, still uses up a rank; the cells item, null item, item get ranks 0 and 2.
        itemIndex += 1
        when {
            // Style one is checked first and wins when both checks pass; it always yields
            // GoodsFeedItem2, while style two goes through createItemHolder's image check.
            FeedStyleHelper.isFeedStyleOne(true, category) -> {
                val holder = createHotItemHolder(this, cell, requestId, cell.item ?: return false)
                list.add(holder)
            }
            FeedStyleHelper.isFeedStyleTwo(true, category) -> {
                val holder = createItemHolder(this, cell, requestId, cell.item ?: return false)
                list.add(holder)
            }
            else -> {
                return false
            }
        }
        return true
    }

    private fun addBanner(cell: Cell, list: MutableList<DiffableItem>, requestId: String): Boolean {
        // A null banner, a null bannerList or an empty one leaves the cell to the block and item
        // checks.
        if (cell.banner?.bannerList.let { it == null || it.isEmpty() }) {
            return false
        }
        list.add(BannerFeedCell(cell.banner).apply {
            copyBaseParams(cell)
            this.requestId = requestId
        }.let(::BannerCellItem))
        return true
    }

    private fun addBlock(cell: Cell, list: MutableList<DiffableItem>, requestId: String): Boolean {
        // Any non-null block claims the cell and returns true, even for an unknown blockType or
        // when nothing is added, so the cell never reaches addItem.
        val block = cell.block ?: return false
        when (block.blockType) {
            BlockType.Goods.value -> {
                // A Goods block can produce up to two entries, in this order: a title row when the
                // title is non-empty, and a goods list when goodsList is non-empty.
                if (block.title?.isNotEmpty() == true) {
                    list.add(CommonTitleFeedCell(cell.block, "teacher_new_course").apply {
                        copyBaseParams(cell)
                        this.requestId = requestId
                    }.let(::CommonTitleFeedItem))
                }
                if (!block.goodsList.isNullOrEmpty()) {
                    list.add(GoodsListFeedCell(
                        goodsList = block.goodsList,
                        moreSchema = block.hasMoreSchema,
                        logSecondTab = "teacher_new_course"
                    ).apply {
                        copyBaseParams(cell)
                        this.requestId = requestId
                    }.let(::GoodsListItem))
                }
            }
            BlockType.Title.value -> {
                if (block.title?.isNotEmpty() == true) {
                    list.add(CommonTitleFeedCell(cell.block, "teacher_new_course").apply {
                        copyBaseParams(cell)
                        this.requestId = requestId
                    }.let(::CommonTitleFeedItem))
                }
            }
            BlockType.Interests.value -> {
                // Interests blocks add a preference card that takes none of the cell's data or the
                // request id.
                list.add(PreferenceCardItem())
            }
        }
        return true
    }
}
