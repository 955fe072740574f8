/*
 * Gives each admin status code a constant: the JSON form is the SerializedName string, and value
 * keeps the same number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class GoodsAdminStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Normal(1),
    @SerializedName("2")
    OffShelf(2),
    @SerializedName("3")
    Banned(3),
    @SerializedName("4")
    Suspended(4);

    companion object
}
