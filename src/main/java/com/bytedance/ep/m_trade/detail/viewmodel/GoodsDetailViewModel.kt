/*
 * Holds the state of a goods detail page as LiveData: the loaded Cell, the chosen SKU, the
 * favorite flag, the header collapse status, a selected position and the load state.
 * loadCellDetail fetches the cell and posts Loading, then Success or Error. It also picks a SKU
 * from the result and sends a quality report carrying the cell id and version. toggleFavorite
 * flips the favorite flag at once and sends a favorite or cancel request. That request's callback
 * either writes the new flag into the cached cell or posts the old one back. A chat link URL is
 * fetched on demand and cached.
 */
package com.bytedance.ep.m_trade.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.basebusiness.utils.reportResponse
import com.bytedance.ep.basebusiness.utils.reportResponseFailure
import com.bytedance.ep.m_trade.detail.utils.findDefaultSku
import com.bytedance.ep.rpc_idl.assist.findSkuById
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicell.CellDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetLinkChatUrlResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.GoodsIndex
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.rpc_idl.rpc.CellApiService
import com.bytedance.ep.rpc_idl.rpc.FavoriteApiService
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.services.apm.api.EnsureManager

class GoodsDetailViewModel : ViewModel() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Moves to Loading and then to Success or Error on each loadCellDetail call.
     */
    val pageState = MutableLiveData<PageListState>()

    val cell = MutableLiveData<Cell>()

    val skuInfo = MutableLiveData<SkuInfo>()

    val favorite = MutableLiveData<Boolean>()

    /**
     * Holds no value until the first set or post; isHeaderCollapsed reads that as not collapsed.
     */
    val headerCollapseStatus = MutableLiveData<HeaderCollapseStatus>()

    /**
     * Starts at -1 until setSelectedPosition posts a position.
     */
    val selectedPosition = MutableLiveData(-1)

    /**
     * Last chat URL received; it is kept when a later response has none and handed to callbacks on
     * failure, so it stays null until a response carries a URL.
     */
    var linkChatUrl: String? = null

    fun setHeaderCollapseStatus(headerCollapseStatus: HeaderCollapseStatus) {
        // In every method here, a PatchProxy.proxy result marked isSupported replaces the body
        // below, which is then skipped.
        if (PatchProxy.proxy(
                arrayOf(headerCollapseStatus),
                this,
                changeQuickRedirect,
                false,
                16934
            ).isSupported
        ) {
            return
        }
        // Compares with the value already delivered, not with posts still pending, so an unchanged
        // status is not sent to observers again.
        if (this.headerCollapseStatus.value != headerCollapseStatus) {
            this.headerCollapseStatus.postValue(headerCollapseStatus)
        }
    }

    fun toggleFavorite(favoriteChange: (Boolean) -> Unit) {
        if (PatchProxy.proxy(
                arrayOf(favoriteChange),
                this,
                changeQuickRedirect,
                false,
                16923
            ).isSupported
        ) {
            return
        }
        // The toggle is based on the cached cell's flag, not on favorite; the cell's flag is
        // rewritten only by the favorite callback on response, so it lags behind favorite while a
        // request is pending.
        val previousFavorite = cell.value?.goods?.goodsExtra?.isFavorite == true
        val newFavorite = !previousFavorite
        // 已经刷新过了，不需要重复执行
        if (newFavorite == favorite.value) {
            return
        }
        // 点击立即刷新
        favorite.value = newFavorite
        // 设置收藏状态
        cell.value?.let {
            favoriteChange.invoke(newFavorite)
            if (newFavorite) {
                // A missing goods id or version falls back to 0 in the favorite request body.
                val goodsIndex = GoodsIndex(it.goods?.goodsId ?: 0L, it.goods?.version?.toInt() ?: 0)
                val params = GsonHolder.gson.toJson(goodsIndex)
                ApiServiceFactory.createService(FavoriteApiService::class.java)
                    .favoriteGoods(params)
                    .enqueue(createFavoriteCallback(isFavorite = newFavorite, previousFavorite = previousFavorite))
            } else {
                // Cancelling sends only the goods id, serialized as JSON.
                val params = GsonHolder.gson.toJson(it.goods?.goodsId)
                ApiServiceFactory.createService(FavoriteApiService::class.java)
                    .cancelFavoriteGoods(params)
                    .enqueue(createFavoriteCallback(isFavorite = newFavorite, previousFavorite = previousFavorite))
            }
        } ?: run {
            favorite.value = previousFavorite
        }
    }

    /**
     * Re-posts the current status even if unchanged, so observers run again;
     * setHeaderCollapseStatus would skip such a repeat.
     */
    fun refreshHeaderCollapseStatus() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16929).isSupported) {
            return
        }
        headerCollapseStatus.postValue(headerCollapseStatus.value)
    }

    val isHeaderCollapsed: Boolean
        get() {
            val result: Boolean
            val patchProxyResult = PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                16931
            )
            result = if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            } else {
                // Expanded, Hidden and no value all count as not collapsed.
                headerCollapseStatus.value == HeaderCollapseStatus.Collapsed
            }
            return result
        }

    fun setSkuInfo(skuInfo: SkuInfo) {
        if (PatchProxy.proxy(arrayOf(skuInfo), this, changeQuickRedirect, false, 16933).isSupported) {
            return
        }
        this.skuInfo.postValue(skuInfo)
    }

    fun fetchLinkChatUrl(callback: ((String?) -> Unit)? = null) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 16924).isSupported) {
            return
        }
        val consultType = 2
        val userApiService = ApiServiceFactory.createService(UserApiService::class.java)
        userApiService.getLinkChatUrl(consultType)
            .enqueue(object : Callback<ApiResponse<GetLinkChatUrlResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<GetLinkChatUrlResponse>>?,
                    response: SsResponse<ApiResponse<GetLinkChatUrlResponse>>?
                ) {
                    if (PatchProxy.proxy(
                            arrayOf(call, response),
                            this,
                            changeQuickRedirect,
                            false,
                            16913
                        ).isSupported
                    ) {
                        return
                    }
                    // The callback always gets a value, the cached URL when the response has none.
                    linkChatUrl = response?.body()?.data?.url ?: linkChatUrl
                    callback?.invoke(linkChatUrl)
                }

                override fun onFailure(call: Call<ApiResponse<GetLinkChatUrlResponse>>?, throwable: Throwable?) {
                    if (PatchProxy.proxy(
                            arrayOf(call, throwable),
                            this,
                            changeQuickRedirect,
                            false,
                            16914
                        ).isSupported
                    ) {
                        return
                    }
                    callback?.invoke(linkChatUrl)
                }
            })
    }

    fun setSelectedPosition(pos: Int) {
        if (PatchProxy.proxy(arrayOf(pos), this, changeQuickRedirect, false, 16928).isSupported) {
            return
        }
        this.selectedPosition.postValue(pos)
    }

    /**
     * Builds the callback shared by favorite and cancel. On failure it posts previousFavorite back
     * to favorite, undoing the immediate update. On any response it writes isFavorite into the
     * cached cell in place, without posting the cell, so the next toggle starts from it.
     */
    private fun <T> createFavoriteCallback(isFavorite: Boolean, previousFavorite: Boolean): Callback<ApiResponse<T>> {
        val result: Callback<ApiResponse<T>>
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(
                if (isFavorite) 1.toByte() else 0.toByte(),
                if (previousFavorite) 1.toByte() else 0.toByte()
            ),
            this,
            changeQuickRedirect,
            false,
            16927
        )
        result = if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Callback<ApiResponse<T>>
        } else {
            object : Callback<ApiResponse<T>> {
                override fun onFailure(call: Call<ApiResponse<T>>?, throwable: Throwable?) {
                    if (PatchProxy.proxy(
                            arrayOf(call, throwable),
                            this,
                            changeQuickRedirect,
                            false,
                            16916
                        ).isSupported
                    ) {
                        return
                    }
                    this@GoodsDetailViewModel.favorite.postValue(previousFavorite)
                }

                override fun onResponse(call: Call<ApiResponse<T>>?, response: SsResponse<ApiResponse<T>>?) {
                    if (PatchProxy.proxy(
                            arrayOf(call, response),
                            this,
                            changeQuickRedirect,
                            false,
                            16915
                        ).isSupported
                    ) {
                        return
                    }
                    this@GoodsDetailViewModel.cell.value?.goods?.goodsExtra?.isFavorite = isFavorite
                }
            }
        }
        return result
    }

    /**
     * Picks the SKU with the given id, else the goods' default SKU; if the cell has no goods or
     * neither SKU exists, nothing is posted and the previous skuInfo stays.
     */
    private fun resolveSkuInfo(cell: Cell, skuId: Long) {
        if (PatchProxy.proxy(
                arrayOf(
                    cell,
                    skuId
                ),
                this,
                changeQuickRedirect,
                false,
                16926
            ).isSupported
        ) {
            return
        }
        val goods = cell.goods ?: return
        skuInfo.postValue(
            goods.findSkuById(skuId) ?: goods.findDefaultSku() ?: return
        )
    }

    fun loadCellDetail(
        cellId: Long,
        detailStartType: Int,
        version: Int,
        skuId: Long,
        detailScene: String
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    cellId,
                    detailStartType,
                    version,
                    skuId,
                    detailScene
                ),
                this,
                changeQuickRedirect,
                false,
                16930
            ).isSupported
        ) {
            return
        }
        // Loading is posted before the request so the page can show progress.
        pageState.postValue(PageListState.Loading)
        // Attached as extras to every quality report from this load, on success or failure.
        val qualityParam = mapOf(
            "cell_id" to cellId,
            "version" to version
        )
        try {
            val service = ApiServiceFactory.createService(CellApiService::class.java)
            service.cellDetail(
                cellId,
                detailStartType,
                version,
                385,
                null
            ).enqueue(object : Callback<ApiResponse<CellDetailResponse>> {
                override fun onResponse(call: Call<ApiResponse<CellDetailResponse>>?, response: SsResponse<ApiResponse<CellDetailResponse>>?) {
                    if (PatchProxy.proxy(
                            arrayOf(call, response),
                            this,
                            changeQuickRedirect,
                            false,
                            16920
                        ).isSupported
                    ) {
                        return
                    }
                    val data = response?.body()?.data?.cellData
                    // A body without cellData counts as a failure even when the call itself
                    // succeeded.
                    if (data != null) {
                        // Success is posted before the cell and the SKU chosen from it.
                        pageState.postValue(PageListState.Success)
                        cell.postValue(data)
                        resolveSkuInfo(data, skuId)
                        QualityRequestParams(
                                BusinessScene.Goods.DetailLoad,
                                detailScene = detailScene
                            ).reportResponse(response!!) { it.addExtras(qualityParam) }
                    } else {
                        pageState.postValue(PageListState.Error(ApiException(-1, "详情页请求失败")))
                        QualityRequestParams(
                                BusinessScene.Goods.DetailLoad,
                                detailScene = detailScene
                            ).reportResponseFailure(response, -10000) { it.addExtras(qualityParam) }
                    }
                }

                override fun onFailure(call: Call<ApiResponse<CellDetailResponse>>?, t: Throwable?) {
                    if (PatchProxy.proxy(
                            arrayOf(call, t),
                            this,
                            changeQuickRedirect,
                            false,
                            16921
                        ).isSupported
                    ) {
                        return
                    }
                    // The failure goes to EnsureManager before the error state is posted and
                    // reported.
                    EnsureManager.ensureNotReachHere(t)
                    pageState.postValue(PageListState.Error(ApiException(-1, "详情页请求失败")))
                    QualityRequestParams(
                            BusinessScene.Goods.DetailLoad,
                            detailScene = detailScene
                        ).reportError(t) { it.addExtras(qualityParam) }
                }
            })
        } catch (e: Exception) {
            pageState.postValue(PageListState.Error(ApiException(-1, "详情页请求失败")))
            // 保证错误上报
            QualityRequestParams(
                    BusinessScene.Goods.DetailLoad,
                    detailScene = detailScene
                ).reportError(e) { it.addExtras(qualityParam) }
        }
    }
}
