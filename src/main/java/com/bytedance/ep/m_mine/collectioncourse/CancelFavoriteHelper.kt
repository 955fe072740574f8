package com.bytedance.ep.m_mine.collectioncourse

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.CancelFavoriteGoodsRespone
import com.bytedance.ep.rpc_idl.rpc.FavoriteApiService
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse

/**
 * Takes goods off the user's favourites on the server (the collection page's cancel and a row's
 * swipe delete); the page has already removed the rows, so a failure is only logged.
 */
object CancelFavoriteHelper {

    fun cancelFavorites(goodsIds: List<Long>) {
        if (goodsIds.isEmpty()) return
        ApiServiceFactory.createService(FavoriteApiService::class.java)
            .cancelFavoriteGoods(GsonHolder.gson.toJson(goodsIds))
            .enqueue(object : Callback<ApiResponse<CancelFavoriteGoodsRespone>> {
                override fun onFailure(call: Call<ApiResponse<CancelFavoriteGoodsRespone>>, t: Throwable) {
                    AppLogger.error("CancelFavoriteHelper", "cancel favorites $goodsIds failed: $t")
                }

                override fun onResponse(
                    call: Call<ApiResponse<CancelFavoriteGoodsRespone>>,
                    response: SsResponse<ApiResponse<CancelFavoriteGoodsRespone>>?
                ) {
                }
            })
    }
}
