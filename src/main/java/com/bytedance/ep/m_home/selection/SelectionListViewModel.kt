/*
 * Builds the paged selection feed. createCall requests pages of 20 from the recommend stream,
 * sending the configured goods ids, source and current cursor, and extractItems turns each
 * response into list items. A cell with a SelectionTitle block adds no list item and is pushed to
 * blockFlow instead. Cells with goods become video or plain goods cells, numbered by a running
 * goodsIndex. setSelectionSource and setGoodsIds are read only when the next createCall runs, so
 * they must be called before the load or refresh they should affect.
 */
package com.bytedance.ep.m_home.selection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.selection.viewholder.SelectionGoodsCell
import com.bytedance.ep.m_home.selection.viewholder.SelectionVideoCell
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.SelectionSource
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.SelectionStreamResponse
import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block
import com.bytedance.ep.rpc_idl.model.ep.modelblock.BlockType
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.retrofit2.Call
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SelectionListViewModel : PageListViewModel<ApiResponse<SelectionStreamResponse>, DiffableItem>() {
    /**
     * Last title block seen; assigned inside the coroutine started by handleTitleBlock.
     */
    private var block: Block? = null
    private var goodsIds: List<Long>? = null

    /**
     * Position given to each goods cell across pages and reset only on refresh, so after items 0
     * to 19 the second page continues at 20.
     */
    private var goodsIndex = 0

    /**
     * Starts with block's initial null; later values come only from handleTitleBlock.
     */
    val blockFlow = MutableStateFlow(block)
    val backgroundColorLiveData = MutableLiveData<String>()
    /**
     * Defaults to Channel; a null passed to setSelectionSource leaves it unchanged.
     */
    private var selectionSource : SelectionSource = SelectionSource.Channel

    override val qualityScene: QualityScene
       get() = businessScene

    override fun createCall(): Call<ApiResponse<SelectionStreamResponse>> {
        // A refresh restarts both the server cursor and the local numbering, while a load-more
        // keeps both.
        if (refreshing) {
            cursor = 0L
            goodsIndex = 0
        }
        // The ids are sent as a comma separated list, without the JSON array brackets
        val idsStr = goodsIds?.let{ids->
            val jsonStr = GsonHolder.getInstance().getGson().toJson(ids)
            // An empty list serialises to "[]", whose length is 2, so it becomes an empty string
            // rather than the raw brackets.
            if(jsonStr.length > 1){
                jsonStr.substring(1, jsonStr.length - 1)
            } else {
                jsonStr
            }
        }
        // idsStr stays null when no ids were set; the page size is fixed at 20.
        return ApiServiceFactory.createService(RecommendApiService::class.java)
            .selectionStream(
                idsStr,
                selectionSource.value,
                cursor,
                20L
            )
    }

    fun setSelectionSource(source: SelectionSource?) {
        source ?: return
        this.selectionSource = source
    }

    fun setGoodsIds(ids: List<Long>?) {
        goodsIds = ids
    }

    override fun hasNextPage(response: ApiResponse<SelectionStreamResponse>): Boolean {
        // A response without data ends paging.
        return response.data?.hasMore ?: false
    }

    override fun extractCursor(response: ApiResponse<SelectionStreamResponse>): Long {
        // Missing data falls back to 0, the same cursor a refresh starts from.
        return response.data?.loadmoreCursor ?: 0L
    }

    override fun extractItems(response: ApiResponse<SelectionStreamResponse>): MutableList<DiffableItem> {
        val diffableList = mutableListOf<DiffableItem>()
        val requestId = response.data?.requestId ?: ""
        response.data?.dataList?.forEach { cell ->
            if (handleTitleBlock(cell, diffableList, requestId)) {
                // A title cell is consumed here and never reaches addGoodsCell.
                return@forEach
            }
            addGoodsCell(cell, diffableList, requestId)
        }
        response.data?.pageStyle?.backgroundColor?.let {
            // Uses LiveData's value setter, which is only allowed on the main thread, so
            // extractItems must run there.
            backgroundColorLiveData.value = it
        }
        return diffableList
    }

    private fun handleTitleBlock(
        cell: Cell,
        diffableList: MutableList<DiffableItem>,
        requestId: String
    ): Boolean {
        // Cells without a block, or with another block type, fall through to addGoodsCell.
        val titleBlock = cell.block ?: return false
        if (titleBlock.blockType != BlockType.SelectionTitle.value) {
            return false
        }
        // StateFlow skips values equal to the current one, so emitting the same block again does
        // not notify collectors.
        viewModelScope.launch {
            val insideBlock = titleBlock
            this@SelectionListViewModel.block = insideBlock
            blockFlow.emit(this@SelectionListViewModel.block)
        }
       return true
    }

    private fun addGoodsCell(
        cell: Cell,
        diffableList: MutableList<DiffableItem>,
        requestId: String
    ): Boolean {
        // A cell without goods adds nothing and does not advance goodsIndex.
        val goods = cell.goods ?: return false
        // A cover video selects the video cell type; otherwise the plain goods cell is used.
        if (null != goods.coverVideo) {
            diffableList.add(
                SelectionVideoCell(
                    GoodsFeedCell(goods, requestId, goodsIndex).apply {
                        copyParams(cell)
                        this.requestId = requestId
                    }
                )
            )
        } else {
            diffableList.add(
                SelectionGoodsCell(
                    GoodsFeedCell(
                        goods,
                        requestId,
                        goodsIndex
                    ).apply {
                        copyParams(cell)
                        this.requestId = requestId
                    }
                )
            )
        }
        // Advanced only after an item was added, keeping the numbers contiguous.
        ++goodsIndex
        return true
    }

    companion object {
        private val businessScene =
            BusinessScene.MainChannel.Feed_Selection
    }
}
