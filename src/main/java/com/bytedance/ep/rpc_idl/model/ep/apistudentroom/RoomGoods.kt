/*
 * Models one goods item of a room as Gson reads it, with text fields nullable and numeric fields
 * defaulting to zero.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentroom

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RoomGoods(
    @JvmField
    @SerializedName("room_id")
    var roomId: String? = null,
    @JvmField
    @SerializedName("goods_id")
    var goodsId: String? = null,
    @JvmField
    @SerializedName("goods_version")
    var goodsVersion: Int = 0,
    @JvmField
    @SerializedName("goods_type")
    var goodsType: Int = 0,
    @JvmField
    @SerializedName("cover_image_url")
    var coverImageUrl: String? = null,
    @JvmField
    @SerializedName("title")
    var title: String? = null,
    @JvmField
    @SerializedName("price")
    var price: Long = 0L,
    @JvmField
    @SerializedName("line_price")
    var linePrice: Long = 0L,
    @JvmField
    @SerializedName("schema")
    var schema: String? = null
): Serializable {
    companion object { private const val serialVersionUID: Long = 1L }
}
