/*
 * Request for one page of ratings of a goods item, found by offset and count and optionally
 * filtered by score level; every field is nullable and defaults to null, so any filter can stay
 * unset.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RatingDouyinListRequest(
    @SerializedName("goods_id")
    var goodsId: Long? = null,
    @SerializedName("score_level")
    var scoreLevel: Int? = null,
    @SerializedName("offset")
    var offset: Long? = null,
    @SerializedName("count")
    var count: Int? = null
) : Serializable {
    companion object {
        /**
         * Fixed version id for Java serialization, so serialized instances stay readable as long
         * as the field layout stays compatible.
         */
        private const val serialVersionUID: Long = 1L

    }
}
