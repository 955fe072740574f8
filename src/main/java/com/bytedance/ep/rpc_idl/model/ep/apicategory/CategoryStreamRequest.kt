/*
 * Asks for one page of items under a category, with a cursor and count for paging, plus a search
 * id, price ranges and a sort rule.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicategory

import com.bytedance.ep.rpc_idl.model.ep.service_common.Range
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so a caller sets only the paging values and
 * filters it needs.
 */
data class CategoryStreamRequest(
    @JvmField
    @SerializedName("category_id")
    var categoryId: Long? = null,
    @JvmField
    @SerializedName("cursor")
    var cursor: Long? = null,
    @JvmField
    @SerializedName("count")
    var count: Long? = null,
    @JvmField
    @SerializedName("search_id")
    var searchId: String? = null,
    @JvmField
    @SerializedName("price_ranges")
    var priceRanges: List<Range>? = null,
    @JvmField
    @SerializedName("goods_sort_rule")
    var goodsSortRule: Int? = null
) : Serializable {
    /**
     * This fixed serialVersionUID lets Java serialization read instances written by a build with a
     * matching value.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
