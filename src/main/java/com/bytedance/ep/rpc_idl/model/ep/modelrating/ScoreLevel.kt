/*
 * The codes run 0 to 3 and then jump to 97, 98 and 99, so value is not an index: HasPhoto has
 * ordinal 4 but value 97.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelrating

import com.google.gson.annotations.SerializedName

enum class ScoreLevel(@JvmField val value: Int) {
    @SerializedName("0")
    Reverse(0),

    @SerializedName("1")
    BAD(1),

    @SerializedName("2")
    NORMAL(2),

    @SerializedName("3")
    GOOD(3),

    @SerializedName("97")
    HasPhoto(97),

    @SerializedName("98")
    HasAppend(98),

    @SerializedName("99")
    ALL(99);

    companion object

}
