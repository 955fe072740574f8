/*
 * Pairs a category tag with a list of SearchStrategyConfItem entries, mapped by Gson from the JSON
 * keys category_tag and items. equals compares the tag and then the list, where order matters, and
 * hashCode combines the two in the same order. Each override returns PatchProxy.proxy's result
 * instead whenever that result is supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchStrategyConf(
    @SerializedName("category_tag")
    var categoryTag: String ?= null,
    @SerializedName("items")
    var items: List<SearchStrategyConfItem> ?= null
): Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26260)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
        if (this === other) return true
        if (other !is SearchStrategyConf) return false
        if (categoryTag != other.categoryTag) return false
        if (items != other.items) return false

        return true
    }
    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26259)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        // Example: with categoryTag and items both null, the hash is 31*0 + 0 = 0, the same as an
        // instance built with no arguments.
        var result = categoryTag?.hashCode() ?: 0
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26262)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
        return "SearchStrategyConf(" +
            buildString {
                append("categoryTag=").append(categoryTag)
                append(", items=").append(items)
            } +
            ")"
    }
}
