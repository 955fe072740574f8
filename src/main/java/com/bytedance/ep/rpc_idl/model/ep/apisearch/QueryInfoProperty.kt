/*
 * Holds seven optional DebugCommon sections of query information, each mapped from the JSON key in
 * its SerializedName annotation and defaulting to null. The equals, hashCode and toString
 * overrides share one pattern. Each first calls PatchProxy with changeQuickRedirect and its own
 * integer, and returns that result when isSupported is true. Otherwise it runs the field-by-field
 * code below. Equality and hashing read the same seven fields in the same order, so a field added
 * to one must also be added to the other.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QueryInfoProperty(
    @SerializedName("qa_info") var qaInfo: DebugCommon? = null,
    @SerializedName("debug_intervene_info") var debugInterveneInfo: DebugCommon? = null,
        @SerializedName("converged_query_info") var convergedQueryInfo: DebugCommon? = null,
    @SerializedName("qp_info_0") var qpInfo0: DebugCommon? = null,
        @SerializedName("qp_info_1") var qpInfo1: DebugCommon? = null,
    @SerializedName("hybrid_options") var hybridOptions: DebugCommon? = null,
        @SerializedName("extra") var extra: DebugCommon? = null
) : Serializable{
companion object {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
  /**
   * Java serialization checks this value when reading an object back, so changing it makes streams
   * written with the old value unreadable.
   */
  private const val serialVersionUID: Long = 1L
}

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26221)
        if (proxyResult.isSupported) {
            // The cast assumes the proxy supplies a Boolean, and any other type throws
            // ClassCastException here.
            return proxyResult.result as Boolean
        }
        
        if (this === other) return true
        if (other !is QueryInfoProperty) return false

        // Nullable fields compare with ==, so two nulls are equal and null never equals a non-null
        // section; non-null sections use DebugCommon's own equals.
        if (qaInfo != other.qaInfo) return false
        if (debugInterveneInfo != other.debugInterveneInfo) return false
        if (convergedQueryInfo != other.convergedQueryInfo) return false
        if (qpInfo0 != other.qpInfo0) return false
        if (qpInfo1 != other.qpInfo1) return false
        if (hybridOptions != other.hybridOptions) return false
        if (extra != other.extra) return false
        
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26219)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        
        // This folds the fields with a multiplier of 31 and counts null as 0. If every field is
        // null the result is 0. If only extra is set and hashes to h, the result is h, because the
        // earlier zeros stay zero when multiplied. Int overflow wraps silently.
        var result = qaInfo?.hashCode() ?: 0
        result = 31 * result + (debugInterveneInfo?.hashCode() ?: 0)
        result = 31 * result + (convergedQueryInfo?.hashCode() ?: 0)
        result = 31 * result + (qpInfo0?.hashCode() ?: 0)
        result = 31 * result + (qpInfo1?.hashCode() ?: 0)
        result = 31 * result + (hybridOptions?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26222)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        
        // Null fields print as the text null.
        return "QueryInfoProperty(" +
                "qaInfo=$qaInfo, " +
                "debugInterveneInfo=$debugInterveneInfo, " +
                "convergedQueryInfo=$convergedQueryInfo, " +
                "qpInfo0=$qpInfo0, " +
                "qpInfo1=$qpInfo1, " +
                "hybridOptions=$hybridOptions, " +
                "extra=$extra" +
                ")"
    }
}
