/*
 * Names three course kinds by code, 1 to 3, and writes each to JSON as the string of its code.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class GoodsType(@JvmField val value: Int) {
    @SerializedName("1")
    LiveCourse(1),
    @SerializedName("2")
    VideoCourse(2),
    @SerializedName("3")
    CombinationCourse(3);

    companion object
}
