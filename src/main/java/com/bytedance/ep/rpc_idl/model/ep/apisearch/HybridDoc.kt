/*
 * Pairs a document id with two debug strings taken from the JSON keys docid, rank_debug and
 * sr_debug. Equals, hashCode and toString each ask PatchProxy first, using the shared
 * changeQuickRedirect, and keep its result only when it reports isSupported. Otherwise they work
 * on the three strings.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HybridDoc(
    @SerializedName("docid")
    @JvmField
     var docid: String? = null,
    @SerializedName("rank_debug")
    @JvmField
     var rankDebug: String? = null,
    @SerializedName("sr_debug")
    @JvmField
     var srDebug: String? = null
) : Serializable {
     companion object {
        @JvmField
         var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

     override fun equals(other: Any?): Boolean {
        // arrayOf(other) passes the compared object to PatchProxy; hashCode and toString pass an
        // empty array because they take no argument.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26196)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is HybridDoc) return false
        // String fields compare by content, and a null field equals only another null.
        if (docid != other.docid) return false
        if (rankDebug != other.rankDebug) return false
        if (srDebug != other.srDebug) return false
        return true
    }

     override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26194)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // With only docid set, the hash is its string hash times 961, since each of the two null
        // fields multiplies by 31 and adds 0.
        var result = 0
        result = 31 * result + (docid?.hashCode() ?: 0)
        result = 31 * result + (rankDebug?.hashCode() ?: 0)
        result = 31 * result + (srDebug?.hashCode() ?: 0)
        return result
    }

     override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26198)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "HybridDoc(docid=$docid, rankDebug=$rankDebug, srDebug=$srDebug)"
    }
}
