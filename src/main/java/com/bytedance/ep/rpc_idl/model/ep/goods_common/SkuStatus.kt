/*
 * Maps SkuStatus codes 1 to 3 to constants, and in each one value equals the number in its
 * SerializedName string.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class SkuStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Reviewing(1),
    @SerializedName("2")
    OnShelf(2),
    @SerializedName("3")
    OffShelf(3);

    companion object
}
