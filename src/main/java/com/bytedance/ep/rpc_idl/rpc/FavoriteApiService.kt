/*
 * Favorite-goods endpoints: two form-encoded POSTs add and remove favorites, and one GET pages
 * through the list. Each returns a Call wrapping ApiResponse.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.CancelFavoriteGoodsRespone
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.FavoriteGoodsRespone
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.GetStudentFavoriteGoodsListRespone
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface FavoriteApiService {
    /**
     * goods_indexs is a single String field spelled as it stands, so the caller must format
     * several goods into that one value.
     */
    @FormUrlEncoded
    @POST(value = "/ep/favorite/goods/add/")
    fun favoriteGoods(@Field(value = "goods_indexs") goodsIndexs: String?): Call<ApiResponse<FavoriteGoodsRespone>>

    /**
     * Paged by cursor and count, and filtered by the Int favorite_type.
     */
    @GET(value = "/ep/favorite/goods/list/")
    fun getStudentFavoriteGoodsList(@Query(value = "favorite_type") favoriteType: Int?,
            @Query(value = "cursor") cursor: Long?,
            @Query(value = "count") count: Long?): Call<ApiResponse<GetStudentFavoriteGoodsListRespone>>

    /**
     * Removal uses the field name goods_ids, unlike the goods_indexs used for adding, so each
     * method needs its own string format.
     */
    @FormUrlEncoded
    @POST(value = "/ep/favorite/goods/del/")
    fun cancelFavoriteGoods(@Field(value = "goods_ids") goodsIds: String?): Call<ApiResponse<CancelFavoriteGoodsRespone>>
}
