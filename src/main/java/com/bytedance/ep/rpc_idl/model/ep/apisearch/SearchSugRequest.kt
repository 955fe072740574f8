/*
 * Holds the input for a suggestion lookup, a keyword and an optional count, with Gson field names.
 * Each override hands its call to PatchProxy.proxy first and returns that result when isSupported
 * is true. Otherwise it compares, hashes or prints keyword and count.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchSugRequest(
    @JvmField
    @SerializedName("keyword")
    var keyword: String? = null,
    @JvmField
    @SerializedName("count")
    var count: Int? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this,
		                        changeQuickRedirect, false, 26286)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
                if (this === other) return true
        if (other !is SearchSugRequest) return false

        if (keyword != other.keyword) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26284)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
                var result = keyword?.hashCode() ?: 0
        // A null count adds 0 just as a count of 0 does, so those two requests share a hash while
        // equals still tells them apart.
        result = 31 * result + (count?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26287)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
                return "SearchSugRequest(keyword=$keyword, count=$count)"
    }
}
