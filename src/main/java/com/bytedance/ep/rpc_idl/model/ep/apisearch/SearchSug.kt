/*
 * Describes one search suggestion parsed by Gson: a numeric type, the suggested word and a group
 * id. equals, hashCode and toString each try PatchProxy.proxy first and return its result when
 * isSupported is true. Otherwise they use all three fields in the order sugType, sugWord, groupId.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchSug(
    @JvmField
    @SerializedName("sug_type")
    var sugType: Int = 0,
    @JvmField
    @SerializedName("sug_word")
    var sugWord: String? = null,
    @JvmField
    @SerializedName("group_id")
    var groupId: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other),
		                        this, changeQuickRedirect, false, 26280)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
                if (this === other) return true
        if (other !is SearchSug) return false

        // The Int is compared directly and the two nullable strings by ==, which treats two nulls
        // as equal and a null and a string as different.
        if (sugType != other.sugType) return false
        if (sugWord != other.sugWord) return false
        if (groupId != other.groupId) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26279)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
                // sugType seeds the hash unchanged; for sugType 1 with both strings null the
                // result is 31 * (31 * 1 + 0) + 0 = 961.
                var result = sugType
        result = 31 * result + (sugWord?.hashCode() ?: 0)
        result = 31 * result + (groupId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26283)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
                return "SearchSug(sugType=$sugType, sugWord=$sugWord, groupId=$groupId)"
    }
}
