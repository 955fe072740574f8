/*
 * Review states keyed by Gson codes; the codes skip numbers and include -1, so value differs from
 * ordinal.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName

enum class ReviewProgress(val value: Int) {
    @SerializedName("-1")
    Failed(-1),

    @SerializedName("0")
    UnReviewed(0),

    @SerializedName("1")
    Reviewing(1),

    @SerializedName("21")
    ReviewedPass(21),

    @SerializedName("22")
    ReviewedNoPass(22);


    companion object {

    }
}
