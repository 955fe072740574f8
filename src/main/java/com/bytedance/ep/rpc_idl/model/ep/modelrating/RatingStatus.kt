/*
 * Gson reads status codes 1 to 4 into these constants through SerializedName, and each value
 * equals its ordinal plus one.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelrating

import com.google.gson.annotations.SerializedName

enum class RatingStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Normal(1),

    @SerializedName("2")
    Reviewing(2),

    @SerializedName("3")
    Dropped(3),

    @SerializedName("4")
    NoVisible(4);

    companion object

}
