/*
 * Maps codes 1 to 3 to shelf modes, and Gson matches JSON by the quoted number, not by the
 * constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class OnShelfType(@JvmField val value: Int) {
    @SerializedName("1")
    Now(1),
    @SerializedName("2")
    Pause(2),
    @SerializedName("3")
    Book(3);

    companion object
}
