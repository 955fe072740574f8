/*
 * Bundles a DebugSchema, a HybridQueryInfo, a HybridRecallInfo and a list of HybridDoc, mapped to
 * the JSON keys debug_schema, query_info, recall_info and docs. Its equals, hashCode and toString
 * try PatchProxy.proxy first and use its result when isSupported is true. Otherwise they delegate
 * to the nested objects' own equals, hashCode and toString, so their results depend on those
 * types.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DebugInfo(
        @SerializedName("debug_schema")
        var debugSchema: DebugSchema? = null,
        @SerializedName("query_info")
        var queryInfo: HybridQueryInfo? = null,
        @SerializedName("recall_info")
        var recallInfo: HybridRecallInfo? = null,
        @SerializedName("docs")
        var docs: List<HybridDoc>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization of an instance also serializes its nested objects, so each of them
         * must be Serializable as well.
         */
        private const val serialVersionUID : Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26170)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is DebugInfo) return false
        other.let {
            if (debugSchema != it.debugSchema) return false
            if (queryInfo != it.queryInfo) return false
            if (recallInfo != it.recallInfo) return false
            // docs must match element by element in the same order; a null list and an empty list
            // are not equal.
            if (docs != it.docs) return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26169)
        if (result.isSupported) {
            return result.result as Int
        }
        var ret = debugSchema?.hashCode() ?: 0
        ret = ret * 31 + (queryInfo?.hashCode() ?: 0)
        ret = ret * 31 + (recallInfo?.hashCode() ?: 0)
        ret = ret * 31 + (docs?.hashCode() ?: 0)
        return ret
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26171)
        if (result.isSupported) {
            return result.result as String
        }
        return "DebugInfo(debugSchema=$debugSchema, queryInfo=$queryInfo, recallInfo=$recallInfo, docs=$docs)"
    }
}
