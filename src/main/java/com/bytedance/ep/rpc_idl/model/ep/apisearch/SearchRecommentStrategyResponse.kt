/*
 * Carries a list of SearchRecommendStrategyConf entries plus a request id, read by Gson from
 * search_recommend_strategy_conf and request_id. Its equals and hashCode delegate to the list, so
 * two responses match only when their lists hold equal entries in the same order. That comparison
 * runs each entry's own overridden equals and hashCode. Every override first checks
 * PatchProxy.proxy and returns its result when that result is supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchRecommentStrategyResponse(
    @SerializedName("search_recommend_strategy_conf")
    var searchRecommendStrategyConf: List<SearchRecommendStrategyConf> ?= null,
    @SerializedName("request_id")
    var requestId: String ?= null
): Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed so that Java serialization does not derive the id from the class shape. The nested
         * SearchRecommendStrategyConf entries are Serializable too.
         */
        private const val serialVersionUID: Long = 1
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26250)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
        if (this === other) return true
        if (other !is SearchRecommentStrategyResponse) return false
        if (searchRecommendStrategyConf != other.searchRecommendStrategyConf) return false
        if (requestId != other.requestId) return false

        return true
    }
    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26249)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        // A null list counts as 0, so with requestId "x" the hash is 31*0 + 120 = 120.
        var result = searchRecommendStrategyConf?.hashCode() ?: 0
        result = 31 * result + (requestId?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26252)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
        return "SearchRecommentStrategyResponse(" +
            buildString {
                append("searchRecommendStrategyConf=").append(searchRecommendStrategyConf)
                append(", requestId=").append(requestId)
            } +
            ")"
    }
}
