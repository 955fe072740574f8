/*
 * Pages through one channel's recommendation stream and turns the returned cells into list items.
 * createCall builds each request from the cursor, the page size and the experiment flags.
 * hasNextPage, extractCursor and extractItems then read the response, and buildItems maps every
 * cell to a banner, block or single goods item. Cached list state is keyed by channel id in
 * AdapterCacheManager: getCachedData reads it, while onCacheLoaded and cacheFeedData write it.
 * cellIndex is state shared across pages that numbers the item cells, and it restarts on refresh.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource.HomeDisplayConfig
import com.bytedance.ep.m_home.common.feed.FeedItem
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell
import com.bytedance.ep.m_home.common.page.AdapterCacheManager
import com.bytedance.ep.m_home.discovery.category_block.feed.model.BannerFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.model.CommonTitleFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.model.GoodsListFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedStyleExperiment
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.GoodsCardItem2
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.GoodsCardItem
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.GoodsListFeedItem
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.PreferenceCardItem
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.TitleBlockItem
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.VideoGoodsCellItem
import com.bytedance.ep.m_home.discovery.common.model.FeedPreloadData
import com.bytedance.ep.m_home.discovery.common.viewholder.BannerItem
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.rpc_idl.assist.ItemTypeChecks
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.LayoutStyle
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.StreamResponse
import com.bytedance.ep.rpc_idl.model.ep.modelblock.BlockType
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.retrofit2.b_2

/**
 * 首页信息流tab，负责
 * 1.请求服务端数据，包括筛选参数
 * 2.创建相应的view_holder
 */

class FeedViewModel(
    private val parentChannelId: Int,
    private val channelId: Int,
    private var count: Int = 20
) : PageListViewModel<ApiResponse<StreamResponse>, DiffableItem>() {

    /**
     * Running position of item cells across all pages. It starts at -1 so the first increment in
     * appendItemCell gives 0. It is advanced before the item is checked, so a cell that ends up
     * adding nothing still uses up a number.
     */
    private var cellIndex: Int = -1

    private var businessScene: QualityScene = BusinessScene.MainChannel.Feed_Discovery_Category

    override val qualityScene: QualityScene?
        get() = businessScene

    /**
     * Returns whatever state was last stored for this channel id, or null when nothing has been
     * stored.
     */
    override fun getCachedData(): PageListState<DiffableItem>? {
        return AdapterCacheManager.getAdapter(channelId)
    }

    override fun createCall(): b_2<ApiResponse<StreamResponse>> {
        // A refresh starts again from the first page, so the cursor and the item numbering are
        // both reset before the request is built.
        if (refreshing) {
            cursor = 0
            cellIndex = -1
        }
        val api = ApiServiceFactory.createService(RecommendApiService::class.java)
        // Style one asks for single-row layout and any other case for double-row. The second flag
        // is 1 only under style two. The boolean sent is the negation of the stored personal
        // recommendation switch, which defaults to true, so false is sent when the switch has
        // never been set.
        return api.stream(
            parentChannelId,
            null,
            cursor,
            count.toLong(),
            null,
            if (FeedStyleExperiment.isFeedStyleOne(channelId)) LayoutStyle.SingleRow.value else LayoutStyle.DoubleRow.value,
            if (FeedStyleExperiment.isFeedStyleTwo(channelId)) 1 else 0,
            !getValue("key_personal_recommend", true, "keva_personal_recommend"),
            channelId,
            NativeHomeManager.getGoodsSupplyType()
        )
    }

    override fun onCacheLoaded(cacheData: PageListState<DiffableItem>) {
        AdapterCacheManager.putAdapter(channelId, cacheData)
    }

    override fun hasNextPage(response: ApiResponse<StreamResponse>): Boolean {
        // A response without data is treated as having no further pages.
        return response.data?.hasMore ?: false
    }

    override fun extractCursor(response: ApiResponse<StreamResponse>): Long {
        // With no data the next cursor falls back to 0.
        return response.data?.loadmoreCursor ?: 0L
    }

    override fun extractItems(response: ApiResponse<StreamResponse>): List<DiffableItem> {
        // A missing request id becomes an empty string, and a missing cell list yields an empty
        // item list.
        return buildItems(response.data?.requestId ?: "", response.data?.dataList)
    }

    /**
     * 将预加载的数据写入缓存
     */
    fun cacheFeedData(preloadData: FeedPreloadData?) {
        // The state is stored under the preload's own channel id rather than this model's. It is
        // marked as refreshing, and the next cursor is kept in the timestamp field. Building its
        // items also advances this model's cellIndex.
        if (preloadData != null) {
            AdapterCacheManager.putAdapter(
                preloadData.channelId,
                PageListState(
                    refreshing = true,
                    hasMore = preloadData.hasMore,
                    items = buildItems(preloadData.requestId, preloadData.dataList),
                    timestamp = preloadData.nextCursor
                )
            )
        }
    }

    /**
     * Each cell tries the banner path, then the block path, then the item path, and stops at the
     * first one that returns true. Because appendBlockCell returns true for any non-null block, a
     * cell with a block never reaches the item path, even when no item was added for it.
     */
    private fun buildItems(requestId: String, cells: List<Cell>?): MutableList<DiffableItem> {
        return mutableListOf<DiffableItem>().apply {
            cells?.forEach {
                // banner 与 block 只尝试到第一个成功为止
                val appended = appendBannerCell(it, this, requestId) || appendBlockCell(it, this, requestId)
                if (!appended) {
                    appendItemCell(it, this, requestId)
                }
            }
        }
    }

    /**
     * Under style one each item becomes a GoodsCardItem, and under style two it becomes an image
     * or video holder. When neither style applies, or the cell has no item, nothing is added and
     * false is returned.
     */
    private fun appendItemCell(cell: Cell, dataList: MutableList<DiffableItem>, requestId: String): Boolean {
        cellIndex++
        when (true) {
            FeedStyleExperiment.isFeedStyleOne(channelId, true) -> {
                cell.item?.let { item -> dataList.add(createGoodsItem(this, cell, requestId, item)) }
                    ?: return false
            }
            FeedStyleExperiment.isFeedStyleTwo(channelId, true) -> {
                cell.item?.let { item ->
                    dataList.add(createItemViewHolder(this, cell, requestId, item))
                } ?: return false
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Goods blocks may add a title row and a horizontal goods list, each only when that part is
     * non-empty. Title blocks add a title row with a different title id and the extra flag set.
     * Interests blocks add a preference card. Any other block type adds nothing, yet it still
     * returns true.
     */
    private fun appendBlockCell(cell: Cell, dataList: MutableList<DiffableItem>, requestId: String): Boolean {
        val block = cell.block ?: return false
        when (block.blockType) {
            BlockType.Goods.value -> {
                if (!block.title.isNullOrEmpty()) {
                    dataList.add(TitleBlockItem(
                        CommonTitleFeedCell(cell.block, "teacher_new_course").apply {
                            copyParams(cell)
                            this.requestId = requestId
                        },
                        HomeDisplayConfig.goodsBlockTitleId
                    ))
                }
                if (!block.goodsList.isNullOrEmpty()) {
                    dataList.add(
                        GoodsListFeedItem(
                            GoodsListFeedCell(
                                block.goodsList,
                                block.hasMoreSchema,
                                "teacher_new_course"
                            ).apply {
                                copyParams(cell)
                                this.requestId = requestId
                            })
                    )
                }
            }
            BlockType.Title.value -> {
                if (!block.title.isNullOrEmpty()) {
                    dataList.add(TitleBlockItem(
                        CommonTitleFeedCell(cell.block, "teacher_new_course").apply {
                            copyParams(cell)
                            this.requestId = requestId
                        },
                        HomeDisplayConfig.titleBlockTitleId,
                        true
                    ))
                }
            }
            BlockType.Interests.value -> {
                dataList.add(PreferenceCardItem())
            }
        }
        return true
    }

    private fun appendBannerCell(cell: Cell, dataList: MutableList<DiffableItem>, requestId: String): Boolean {
        // A null banner and an empty banner list both fall through to the next path.
        if (cell.banner?.bannerList.isNullOrEmpty()) {
            return false
        }
        // Within this initializer, cell still refers to the parameter, so the params are copied
        // from the server cell.
        val cell = BannerFeedCell(cell.banner).apply {
            copyParams(cell)
            this.requestId = requestId
        }
        dataList.add(BannerItem(cell))
        return true
    }

    companion object {
        /**
         * Reads model.cellIndex after appendItemCell has already incremented it, so the first item
         * cell after a refresh carries index 0.
         */
        private fun createGoodsItem(model: FeedViewModel, cell: Cell, requestId: String, item: Item) =
            GoodsCardItem(
                ItemGoodsFeedCell(item, "hot_course", model.cellIndex).apply {
                    copyParams(cell)
                    this.requestId = requestId
                    eventExt = item.eventExt
                },
                true
            )

        private fun createItemViewHolder(
            model: FeedViewModel,
            cell: Cell,
            requestId: String,
            item: Item
        ): FeedItem {
            // Items that ItemTypeChecks reports as images get the picture card, and all others get
            // the video card. Both cards share the same cell setup.
            return when (ItemTypeChecks.isImage(item)) {
                true -> {
                    GoodsCardItem2(
                        ItemGoodsFeedCell(item, "hot_course", model.cellIndex).apply {
                            copyParams(cell)
                            this.requestId = requestId
                            eventExt = item.eventExt
                        }
                    )
                }
                false -> {
                    VideoGoodsCellItem(
                        ItemGoodsFeedCell(item, "hot_course", model.cellIndex).apply {
                            copyParams(cell)
                            this.requestId = requestId
                            eventExt = item.eventExt
                        }
                    )
                }
            }
        }
    }
}
