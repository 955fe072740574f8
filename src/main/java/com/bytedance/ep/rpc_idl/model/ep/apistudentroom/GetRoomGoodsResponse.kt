/*
 * Holds the goods a room request returns; Gson maps each goods_list element onto a RoomGoods.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentroom

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRoomGoodsResponse(
    @JvmField
    @SerializedName("goods_list")
    var goodsList: List<RoomGoods>? = null
): Serializable {
    companion object { private const val serialVersionUID: Long = 1L }
}
