/*
 * Holds four codes, 1 to 4, whose names and numbers match the first four of GoodsStatus, though
 * the two enums remain separate types.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class GoodsCommodityStatus(@JvmField val value: Int) {
    @SerializedName("1")
    New(1),
    @SerializedName("2")
    OffShelf(2),
    @SerializedName("3")
    OnSale(3),
    @SerializedName("4")
    OffSale(4);

    companion object
}
