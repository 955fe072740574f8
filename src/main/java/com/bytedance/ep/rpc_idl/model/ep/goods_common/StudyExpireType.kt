/*
 * Defines three expiry modes with codes 1 to 3; NeverExpires is 3 both in its JSON string and in
 * value.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class StudyExpireType(@JvmField val value: Int) {
    @SerializedName("1")
    ExpireByPurchaseTime(1),
    @SerializedName("2")
    AbsoluteExpireTime(2),
    @SerializedName("3")
    NeverExpires(3);

    companion object
}
