/*
 * Carries a search strategy response read from JSON: a list of strategy configurations, a list of
 * SearchStrategyConfItem keyword mappings and a request id. Every override calls PatchProxy.proxy
 * before its body and returns the proxied result when isSupported is set. Otherwise equality and
 * hashing go field by field through the two lists and then the id.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchStrategyResponse(
    @JvmField
    @SerializedName("search_strategy_conf")
    var searchStrategyConf: List<SearchStrategyConf>? = null,
    @JvmField
    @SerializedName("query_mapping_conf")
    var queryMappingConf: List<SearchStrategyConfItem>? = null,
    @JvmField
    @SerializedName("request_id")
    var requestId: String? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other),
		                        this, changeQuickRedirect, false, 26276)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
                if (this === other) return true
        if (other !is SearchStrategyResponse) return false

        // List equality is element by element in order, so for queryMappingConf it relies on
        // SearchStrategyConfItem.equals; a null list never equals an empty one.
        if (searchStrategyConf != other.searchStrategyConf) return false
        if (queryMappingConf != other.queryMappingConf) return false
        if (requestId != other.requestId) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26275)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
                // Each null field adds 0 before the multiply-by-31 fold, so a response with all
                // three fields null hashes to 0.
                var result = searchStrategyConf?.hashCode() ?: 0
        result = 31 * result + (queryMappingConf?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26278)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
                return "SearchStrategyResponse(searchStrategyConf=$searchStrategyConf, queryMappingConf=$queryMappingConf, requestId=$requestId)"
    }
}
