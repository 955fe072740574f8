/*
 * Groups four optional DebugCommon sections under converged_* JSON keys and serves as the type of
 * RecallInfo.properties. Its equals, hashCode and toString therefore run whenever a RecallInfo is
 * compared, hashed or printed. Each override first offers the call to PatchProxy with
 * changeQuickRedirect and its own integer, and returns the proxy's result when isSupported is
 * true. Only otherwise does it work through the four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecallInfoProperty(
    @SerializedName("converged_rank_info") var convergedRankInfo: DebugCommon? = null,
    @SerializedName("converged_ss_info") var convergedSsInfo: DebugCommon? = null,
        @SerializedName("converged_sa_info") var convergedSaInfo: DebugCommon? = null,
    @SerializedName("converged_sr_info") var convergedSrInfo: DebugCommon? = null
) : Serializable{
companion object {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
  private const val serialVersionUID: Long = 1L
}

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26231)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        
        // Reference identity ends the check before any field comparison.
        if (this === other) return true
        if (other !is RecallInfoProperty) return false

        // Fields are checked in declaration order and the first mismatch returns false, so the
        // later sections are not compared.
        if (convergedRankInfo != other.convergedRankInfo) return false
        if (convergedSsInfo != other.convergedSsInfo) return false
        if (convergedSaInfo != other.convergedSaInfo) return false
        if (convergedSrInfo != other.convergedSrInfo) return false
        
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26230)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        
        // Each field is weighted by a different power of 31, so swapping values between fields
        // usually changes the hash. A rank hash of 1 with an sr hash of 0 gives 29791, while the
        // reverse gives 1.
        var result = convergedRankInfo?.hashCode() ?: 0
        result = 31 * result + (convergedSsInfo?.hashCode() ?: 0)
        result = 31 * result + (convergedSaInfo?.hashCode() ?: 0)
        result = 31 * result + (convergedSrInfo?.hashCode() ?: 0)
        
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26232)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        
        return "RecallInfoProperty(" +
                "convergedRankInfo=$convergedRankInfo, " +
                "convergedSsInfo=$convergedSsInfo, " +
                "convergedSaInfo=$convergedSaInfo, " +
                "convergedSrInfo=$convergedSrInfo" +
                ")"
    }
}
