/*
 * Lists ten status codes, 1 through 10, and in each constant the SerializedName string matches
 * value, so "8" in JSON becomes OffShelf with value 8.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

/**
 * The codes run from 1 to 10 with no gaps, and no constant has 0.
 */
enum class GoodsAggregationStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Draft(1),
    @SerializedName("2")
    Reviewing(2),
    @SerializedName("3")
    Unpass(3),
    @SerializedName("4")
    OnShelf(4),
    @SerializedName("5")
    OnShelfCancel(5),
    @SerializedName("6")
    OnShelfReviewing(6),
    @SerializedName("7")
    OnShelfUnpass(7),
    @SerializedName("8")
    OffShelf(8),
    @SerializedName("9")
    GoodsBan(9),
    @SerializedName("10")
    CourseBan(10);

    companion object
}
