/*
 * Maps goods status codes to constants through their SerializedName strings, and value keeps each
 * code as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class GoodsStatus(@JvmField val value: Int) {
    @SerializedName("1")
    New(1),
    @SerializedName("2")
    OffShelf(2),
    @SerializedName("3")
    OnSale(3),
    @SerializedName("4")
    OffSale(4),
    @SerializedName("5")
    Deleted(5),
    /**
     * The codes skip 6, so neither "6" nor the value 6 has a constant here; WaitOnSale picks up
     * again at 7.
     */
    @SerializedName("7")
    WaitOnSale(7),
    @SerializedName("8")
    Banned(8);

    companion object
}
