/*
 * Models one page of search results: the Cell items, a has-more flag, an offset and two ids,
 * mapped from JSON keys by Gson. Equality and hashing cover all five fields, and data is compared
 * element by element through Cell's equals. Each override first lets PatchProxy.proxy answer and
 * uses its result when that result is supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults apply only to constructor arguments that are left out: no data list, hasMore false,
 * offset 0 and null ids.
 */
data class SearchResponse(
    @SerializedName("data")
    var data: List<Cell> ?= null,
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("offset")
    var offset: Int = 0,
    @SerializedName("search_id")
    var searchId: String ?= null,
    @SerializedName("request_id")
    var requestId: String ?= null
): Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26255)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
        if (this === other) return true
        if (other !is SearchResponse) return false
        if (data != other.data) return false
        if (!hasMore.equals(other.hasMore)) return false
        if (!offset.equals(other.offset)) return false
        if (searchId != other.searchId) return false
        if (requestId != other.requestId) return false

        return true
    }
    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26254)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        var result = data?.hashCode() ?: 0
        // The Boolean folds in as 1 or 0. For example, null data, hasMore true, offset 5 and null
        // ids give 1, 36, 1116, then 34596.
        result = 31 * result + (if (hasMore) 1 else 0)
        result = 31 * result + offset
        result = 31 * result + (searchId?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26257)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
        return "SearchResponse(" +
            buildString {
                // data prints through the list's toString, which calls each Cell's toString in
                // turn.
                append("data=").append(data)
                append(", hasMore=").append(hasMore)
                append(", offset=").append(offset)
                append(", searchId=").append(searchId)
                append(", requestId=").append(requestId)
            } +
            ")"
    }
}
