/*
 * Holds one keyword mapping entry read from JSON by Gson: an original keyword, a target keyword
 * and a target third-level category id. Each of equals, hashCode and toString first calls
 * PatchProxy.proxy with its own arguments and id. When the result reports isSupported, that result
 * is returned instead of the body. Otherwise the three methods compare, hash or print the same
 * three fields in the same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchStrategyConfItem(
    @JvmField
    @SerializedName("origin_keyword")
    var originKeyword: String? = null,
    @JvmField
    @SerializedName("target_keyword")
    var targetKeyword: String? = null,
    @JvmField
    @SerializedName("target_third_category_id")
    var targetThirdCategoryId: Long = 0L,
) : Serializable {
    /**
     * changeQuickRedirect is one static slot shared by all instances and passed to every
     * PatchProxy.proxy call; JvmField exposes it to Java as a plain field.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other),
		                        this, changeQuickRedirect, false, 26267)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
                if (this === other) return true
        if (other !is SearchStrategyConfItem) return false

        if (originKeyword != other.originKeyword) return false
        if (targetKeyword != other.targetKeyword) return false
        if (targetThirdCategoryId != other.targetThirdCategoryId) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26265)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
                // A null keyword adds 0 and the Long id goes through its own hashCode, so an item
                // with both strings null and id 0 hashes to 0.
                var result = originKeyword?.hashCode() ?: 0
        result = 31 * result + (targetKeyword?.hashCode() ?: 0)
        result = 31 * result + targetThirdCategoryId.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26268)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
                return "SearchStrategyConfItem(originKeyword=$originKeyword, targetKeyword=$targetKeyword, targetThirdCategoryId=$targetThirdCategoryId)"
    }
}
