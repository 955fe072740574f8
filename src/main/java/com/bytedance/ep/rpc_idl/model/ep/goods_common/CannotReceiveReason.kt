/*
 * Maps each reason code to a constant, and Gson reads and writes that constant as its number in
 * string form, such as "4" for ReceivedAlready.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class CannotReceiveReason(@JvmField val value: Int) {
    @SerializedName("0")
    Default(0),
    @SerializedName("1")
    ShareLimit(1),
    @SerializedName("2")
    StockLimit(2),
    @SerializedName("3")
    GoodsNotAvailable(3),
    @SerializedName("4")
    ReceivedAlready(4);

    companion object
}
