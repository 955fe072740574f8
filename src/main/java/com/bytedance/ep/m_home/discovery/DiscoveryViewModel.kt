/*
 * Loads the discovery feed for one channel page by page and turns the stream response's cells into
 * list items. createCall asks RecommendApiService for 20 items from the current cursor, and resets
 * paging on refresh. extractItems walks the cells, building banner, goods, selection, title and
 * preference items, until it meets a sub channel block; every cell after that block is kept as the
 * block's preload data and published through blockLiveData. Once that block exists, hasNextPage
 * stops further paging. Cached lists are read from and written to AdapterCacheManager under
 * channelId, wrapped in DiscoveryPageCache so the block data is cached with the items.
 */
package com.bytedance.ep.m_home.discovery

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.page.AdapterCacheManager
import com.bytedance.ep.m_home.discovery.category_block.feed.model.BannerFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.model.CommonTitleFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.model.GoodsListFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedStyleExperiment
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.GoodsListFeedItem
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.PreferenceCardItem
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.TitleBlockItem
import com.bytedance.ep.m_home.discovery.common.model.CategoryBlockData
import com.bytedance.ep.m_home.discovery.common.model.FeedPreloadData
import com.bytedance.ep.m_home.discovery.common.model.SelectionBlockFeedCell
import com.bytedance.ep.m_home.discovery.common.viewholder.BannerItem
import com.bytedance.ep.m_home.discovery.common.viewholder.SectionHeaderItem
import com.bytedance.ep.m_home.discovery.common.viewholder.SelectionBlockItem
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.LayoutStyle
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.StreamResponse
import com.bytedance.ep.rpc_idl.model.ep.modelblock.BlockType
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2

/**
 * channelId is used both as the channel passed to the stream request and as the key for this
 * page's AdapterCacheManager entry.
 */
class DiscoveryViewModel(private val channelId: Int) : PageListViewModel<ApiResponse<StreamResponse>, DiffableItem>() {

    companion object {
        /**
         * Shared by all instances and passed to each PatchProxy.proxy call below; whenever such a
         * call reports isSupported, its result is used in place of the method's own logic.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Running count of feed items across pages, reset in createCall on refresh. It goes up for
     * each banner, goods block, selection block and interests card, but not for section headers or
     * title blocks, and it is handed to SelectionBlockFeedCell as that cell's position.
     */
    private var feedItemCount = 0

    /**
     * Nothing in this class reassigns it, so qualityScene always reports the discovery feed scene.
     */
    private var businessScene: QualityScene = BusinessScene.MainChannel.Feed_Discovery

    override val qualityScene: QualityScene?
        get() = businessScene

    /**
     * Holds the sub channel block from the latest extractItems pass, or null if there was none;
     * hasNextPage reads it, and onCacheUpdated restores it from a cached page.
     */
    val blockLiveData = MutableLiveData<CategoryBlockData?>()

    override fun getCachedData(): PageListState<DiffableItem>? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            12385
        )
        // Returns whatever AdapterCacheManager holds for channelId; when onCacheLoaded stored that
        // entry, it is a DiscoveryPageCache carrying the block data.
        return if (proxy.isSupported) {
            proxy.result as PageListState<DiffableItem>?
        } else AdapterCacheManager.getAdapter(channelId)
    }

    override fun createCall(): b_2<ApiResponse<StreamResponse>> {
        val proxy =
            PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                12386
            )
        if (proxy.isSupported) {
            return proxy.result as b_2<ApiResponse<StreamResponse>>
        }
        // A refresh restarts paging from cursor 0 and restarts the item count, so selection block
        // positions count from 0 again.
        if (refreshing) {
            cursor = 0
            feedItemCount = 0
        }
        // The boolean from keva key_personal_recommend defaults to true and is negated, so by
        // default false is sent. The feed style experiment chooses both the layout style value and
        // the 1/0 flag.
        return ApiServiceFactory.createService<RecommendApiService>(RecommendApiService::class.java).stream(
            this.channelId,
            null,
            cursor,
            20L,
            null,
            getRecommendStype(this.channelId),
            if (FeedStyleExperiment.isFeedStyleTwo(this.channelId)) 1 else 0,
            !getValue("key_personal_recommend", true, "keva_personal_recommend"),
            null,
            NativeHomeManager.getGoodsSupplyType()
        )
    }

    /**
     * Style one of the experiment maps to SingleRow; every other case, style two included, maps to
     * DoubleRow.
     */
    private fun getRecommendStype(channelId: Int): Int {
        return if (FeedStyleExperiment.isFeedStyleOne(channelId)) {
            LayoutStyle.SingleRow.value
        } else {
            LayoutStyle.DoubleRow.value
        }
    }

    override fun onCacheLoaded(cacheData: PageListState<DiffableItem>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(cacheData),
                this,
                changeQuickRedirect,
                false,
                12382
            ).isSupported
        ) {
            return
        }
        // The new DiscoveryPageCache takes blockLiveData's current value, and copyFrom fills it
        // with the loaded state, so a later restore can bring the block back.
        AdapterCacheManager.putAdapter(
            channelId,
            DiscoveryPageCache<DiffableItem>(blockLiveData.value).apply { copyFrom(cacheData) }
        )
    }

    override fun onCacheUpdated(cacheData: PageListState<DiffableItem>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(cacheData),
                this,
                changeQuickRedirect,
                false,
                12383
            ).isSupported
        ) {
            return
        }
        // The as? cast gives null for a state that is not a DiscoveryPageCache, and that null also
        // clears blockLiveData.
        val pageCache = cacheData as? DiscoveryPageCache<DiffableItem>
        blockLiveData.value = pageCache?.blockData
    }

    override fun extractCursor(response: ApiResponse<StreamResponse>): Long {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(response),
            this,
            changeQuickRedirect,
            false,
            12387
        )
        // A response without data, or without loadmoreCursor, yields cursor 0.
        return if (proxy.isSupported) {
            proxy.result as Long
        } else response.data?.loadmoreCursor ?: 0L

    }

    override fun handleResponse(response: ApiResponse<StreamResponse>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(response),
                this,
                changeQuickRedirect,
                false,
                12380
            ).isSupported
        ) {
            return
        }
        // The base class handles the page first. After a refreshed page, clearCache is called, and
        // it takes no channel argument.
        super.handleResponse(response)
        if (refreshing) {
            AdapterCacheManager.clearCache()
        }
    }

    override fun hasNextPage(response: ApiResponse<StreamResponse>): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(response),
            this,
            changeQuickRedirect,
            false,
            12381
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // While a sub channel block is present, paging stops even if hasMore is true; that block's
        // FeedPreloadData keeps the cursor and hasMore instead. Example: hasMore true and no block
        // gives true; hasMore true with a block gives false; missing data gives false.
        if (blockLiveData.value == null) {
            val data = response.data
            if (data?.hasMore == true) {
                return true
            }
        }
        return false
    }


    override fun extractItems(response: ApiResponse<StreamResponse>): List<DiffableItem> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(response),
            this,
            changeQuickRedirect,
            false,
            12388
        )
        if (proxy.isSupported) {
            return proxy.result as List<DiffableItem>
        }
        val itemList = mutableListOf<DiffableItem>()
        // A response without a requestId gives an empty string; every cell built from this page
        // carries that id.
        val requestId = response.data?.requestId ?: ""
        val cellList = response.data?.dataList
        // Stays null until a sub channel block with a non-empty sub channel list appears; from
        // then on, later cells are routed into its preload list instead of becoming items.
        var categoryBlockData: CategoryBlockData? = null
        cellList?.let { list ->
            list.forEach { cell ->
                if (categoryBlockData != null) {
                    // Cells after the sub channel block are kept as preload data of that block
                    (categoryBlockData?.preloadData?.dataList as? MutableList<Cell>)?.add(cell)
                } else {
                    val block = cell.block
                    // A sub channel block always adds a section header with its title. If its sub
                    // channel list is empty, no block data is created and the cells after it are
                    // rendered as normal items.
                    if (block != null && block.blockType == BlockType.SubChannel.value) {
                        itemList.add(
                            SectionHeaderItem(
                                block.title
                            )
                        )
                        val subChannelList = block.subChannelList
                        if (!subChannelList.isNullOrEmpty()) {
                            // The preload data starts with the first sub channel's id, an empty
                            // mutable list that the cells after this block fill, and this
                            // response's cursor and hasMore.
                            categoryBlockData = CategoryBlockData(
                                this.channelId,
                                subChannelList,
                                FeedPreloadData(
                                    subChannelList.first().channelId,
                                    requestId,
                                    mutableListOf(),
                                    response.data?.loadmoreCursor ?: 0L,
                                    response.data?.hasMore ?: false
                                )
                            )
                        }
                    } else if (!addBannerCell(cell, itemList, requestId)) {
                        // A cell that is not a sub channel block tries the banner path first and
                        // reaches addBlockCells only when no banner item was added; the return
                        // value of addBlockCells is not used.
                        addBlockCells(cell, itemList, requestId)
                    }
                }
            }
        }
        // Written on every response, so a page without a sub channel block resets the value to
        // null.
        blockLiveData.value = categoryBlockData
        return itemList
    }

    private fun addBannerCell(cell: Cell, itemList: MutableList<DiffableItem>, requestId: String): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(cell, itemList, requestId),
            this,
            changeQuickRedirect,
            false,
            12384
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // A missing banner, or one with an empty banner list, adds nothing and returns false,
        // which sends the cell to addBlockCells.
        if (cell.banner == null || cell.banner?.bannerList.isNullOrEmpty()) {
            return false
        }
        itemList.add(
            BannerItem(
                BannerFeedCell(cell.banner).apply {
                    copyParams(cell)
                    this.requestId = requestId
                }
            )
        )
        // Counted only after a banner item was actually added.
        feedItemCount++
        return true
    }

    private fun addBlockCells(cell: Cell, itemList: MutableList<DiffableItem>, requestId: String): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(cell, itemList, requestId),
            this,
            changeQuickRedirect,
            false,
            12379
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // A cell with no block adds nothing and returns false.
        cell.block ?: return false
        val blockType = cell.block?.blockType
        // A goods block adds a title item only when its title is non-empty and a goods list item
        // only when its goods list is non-empty, yet it is counted once either way, even when it
        // adds neither.
        if (blockType == BlockType.Goods.value) {
            if (!cell.block!!.title.isNullOrEmpty()) {
                itemList.add(
                    TitleBlockItem(
                        CommonTitleFeedCell(
                            cell.block, "teacher_new_course"
                        ).apply {
                            copyParams(cell)
                            this.requestId = requestId
                        }, HomeResource.HomeDisplayConfig.goodsTitleStyle
                    )
                )
            }
            cell.block?.goodsList?.let {
                if (it.isNotEmpty()) {
                    itemList.add(
                        GoodsListFeedItem(
                            GoodsListFeedCell(
                                it, cell.block!!.hasMoreSchema, "teacher_new_course"
                            ).apply {
                                copyParams(cell)
                                this.requestId = requestId
                            })
                    )
                }
            }
            feedItemCount++
        } else if (blockType == BlockType.SelectionGoods.value) {
            // The cell receives the count taken before this block's increment. Example: after one
            // banner and one goods block since refresh, it gets position 2.
            itemList.add(
                SelectionBlockItem(
                    SelectionBlockFeedCell(
                        cell.block,
                        feedItemCount
                    ).apply {
                        copyParams(cell)
                        this.requestId = requestId
                    })
            )
            feedItemCount++
        } else if (blockType == BlockType.Title.value && !cell.block?.title.isNullOrEmpty()) {
            // A title block with an empty title falls through every branch and adds nothing; title
            // items never change feedItemCount.
            itemList.add(
                TitleBlockItem(
                    CommonTitleFeedCell(
                        cell.block,
                        "teacher_new_course"
                    ).apply {
                        copyParams(cell)
                        this.requestId = requestId
                    }
                )
            )
        } else if (blockType == BlockType.Interests.value) {
            // The preference card is built without any data from the cell.
            itemList.add(PreferenceCardItem())
            feedItemCount++
        }
        // Returns true for any cell that has a block, including block types that matched no branch
        // and added nothing.
        return true
    }
}
