/*
 * Requests goods for one room, sending a Long room id and a list of Long goods ids.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentroom

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRoomGoodsRequest(
    @JvmField
    @SerializedName("room_id")
    var roomId: Long? = null,
    @JvmField
    @SerializedName("goods_ids")
    var goodsIds: List<Long>? = null
): Serializable {
    /**
     * Both fields may stay null, since each defaults so.
     */
    companion object { private const val serialVersionUID: Long = 1L }
}
