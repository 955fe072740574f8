/*
 * Gson reads codes 10 to 50 into these five constants. Each value is ten times its ordinal plus
 * one: GOOD has ordinal 3 and value 40.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelrating

import com.google.gson.annotations.SerializedName

enum class Score(@JvmField val value: Int) {
    @SerializedName("10")
    VERY_BAD(10),

    @SerializedName("20")
    BAD(20),

    @SerializedName("30")
    NORMAL(30),

    @SerializedName("40")
    GOOD(40),

    @SerializedName("50")
    VERY_GOOD(50);

    companion object

}
