/*
 * Carries the suggestion list returned for a lookup together with its request id, mapped from JSON
 * by Gson. equals, hashCode and toString first go through PatchProxy.proxy and return its result
 * when isSupported is true. Otherwise they use sugWords and requestId.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchSugResponse(
    @JvmField
    @SerializedName("sug_words")
    var sugWords: List<SearchSug>? = null,
    @JvmField
    @SerializedName("request_id")
    var requestId: String? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other),
        this, changeQuickRedirect, false, 26290)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
                if (this === other) return true
        if (other !is SearchSugResponse) return false

        // List equality compares SearchSug elements pairwise in order using SearchSug.equals, so
        // the same suggestions in another order are not equal.
        if (sugWords != other.sugWords) return false
        if (requestId != other.requestId) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
        this, changeQuickRedirect, false, 26289)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
                // Folds the list hash, itself built from each SearchSug.hashCode, with the request
                // id; null fields add 0.
                var result = sugWords?.hashCode() ?: 0
        result = 31 * result + (requestId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
        this, changeQuickRedirect, false, 26292)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
                return "SearchSugResponse(sugWords=$sugWords, requestId=$requestId)"
    }
}
