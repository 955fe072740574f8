/*
 * The top-level reply of a debug search: a list of Tpl results, a DebugInfo block and a request id
 * string, all optional and mapped from JSON by their SerializedName keys. Like the other models
 * here, each override tries PatchProxy first with changeQuickRedirect and a distinct integer. When
 * the proxy reports no support, it falls back to logic based on the fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchDebugResponse(
    @SerializedName("data") var data: MutableList<Tpl>? = null,
    @SerializedName("debug_info") var debugInfo: DebugInfo? = null,
        @SerializedName("request_id") var requestId: String? = null
) : Serializable{
companion object {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
  private const val serialVersionUID: Long = 1L
}

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26235)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        
        if (this === other) return true
        if (other !is SearchDebugResponse) return false

        // data compares element by element through Tpl's equals, and a null list differs from an
        // empty one.
        if (data != other.data) return false
        if (debugInfo != other.debugInfo) return false
        if (requestId != other.requestId) return false
        
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26234)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        
        // A null list contributes 0, while an empty list contributes the standard List hash of 1,
        // so the two hash differently.
        var result = data?.hashCode() ?: 0
        result = 31 * result + (debugInfo?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26236)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        
        // Nested values print through their own toString and nulls print as null.
        return "SearchDebugResponse(" +
                "data=$data, " +
                "debugInfo=$debugInfo, " +
                "requestId=$requestId" +
                ")"
    }
}
