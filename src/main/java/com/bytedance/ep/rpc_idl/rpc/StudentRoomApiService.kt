/*
 * Declares one GET that fetches goods for a room, passing room_id and goods_ids as query
 * parameters. goods_ids is a single string, so any set of ids goes as one value.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.GetRoomGoodsResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface StudentRoomApiService {

    @GET(value = "/ep/student_room/goods/")
    fun getRoomGoods(@Query("room_id") roomId: Long?, @Query("goods_ids") goodsIds: String?): Call<ApiResponse<GetRoomGoodsResponse>>
}
