/*
 * Maps codes 1, 2 and 3 to Day, Month and Year, and Gson matches each in JSON by its quoted
 * number.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class StudyExpireByPurchaseType(@JvmField val value: Int) {
    @SerializedName("1")
    Day(1),
    @SerializedName("2")
    Month(2),
    @SerializedName("3")
    Year(3);

    companion object
}
