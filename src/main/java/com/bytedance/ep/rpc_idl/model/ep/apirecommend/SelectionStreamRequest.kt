/*
 * Holds a paging request for a goods stream, with the field names taken from the JSON keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to null, so Gson drops any unset field from the JSON. stickGoodsIds travels
 * as one string, not as a list.
 */
data class SelectionStreamRequest(
    @SerializedName("stick_goods_ids")
    @JvmField
    var stickGoodsIds: String? = null,
    @SerializedName("source")
    @JvmField
    var source: Int? = null,
    @SerializedName("cursor")
    @JvmField
    var cursor: Long? = null,
    @SerializedName("count")
    @JvmField
    var count: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
