/*
 * Holds the debug section of a search response as four nested, nullable parts that Gson fills from
 * the JSON keys docs, query_info, recall_info and aladdin_info. Each of equals, hashCode and
 * toString first hands its call to PatchProxy along with the shared changeQuickRedirect. Only when
 * the returned result reports isSupported is that value returned instead of the logic below it.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DebugSchema(
    @SerializedName("docs")
    @JvmField
    var docs: Docs? = null,
    @SerializedName("query_info")
    @JvmField
    var queryInfo: QueryInfo? = null,
    @SerializedName("recall_info")
    @JvmField
    var recallInfo: RecallInfo? = null,
    @SerializedName("aladdin_info")
    @JvmField
    var aladdinInfo: AladdinInfo? = null
) : Serializable {
    /**
     * changeQuickRedirect is one static field shared by every instance and passed to each
     * PatchProxy call; it starts as null.
     */
    companion object {
        @JvmField
         var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26173)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Fields are compared in declaration order with Kotlin's null-aware equality, so two
        // instances whose fields are all null are equal.
        if (this === other) return true
        if (other !is DebugSchema) return false
        if (docs != other.docs) return false
        if (queryInfo != other.queryInfo) return false
        if (recallInfo != other.recallInfo) return false
        if (aladdinInfo != other.aladdinInfo) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26172)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Starts at 0 and folds in each field, with null counting as 0, so an instance whose
        // fields are all null hashes to 0.
        var result = 0
        result = 31 * result + (docs?.hashCode() ?: 0)
        result = 31 * result + (queryInfo?.hashCode() ?: 0)
        result = 31 * result + (recallInfo?.hashCode() ?: 0)
        result = 31 * result + (aladdinInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26175)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "DebugSchema(docs=$docs, queryInfo=$queryInfo, recallInfo=$recallInfo, aladdinInfo=$aladdinInfo)"
    }
}
