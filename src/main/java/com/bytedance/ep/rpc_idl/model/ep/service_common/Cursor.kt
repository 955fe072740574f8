/*
 * Holds a paging position and a has-more flag, keyed in JSON as cursor and has_more. Two cursors
 * are equal only when both fields match, and hashCode folds the same two fields so equal cursors
 * hash alike. hashCode and toString return PatchProxy.proxy's result instead of their own when it
 * is supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Cursor(@SerializedName("cursor") var cursor: Long = 0, @SerializedName("has_more") var hasMore: Boolean = false) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Cursor) {
            return false
        }
        if (this.cursor != other.cursor) {
            return false
        }
        if (this.hasMore != other.hasMore) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28683)
        if (proxyResult.isSupported) return proxyResult.result as Int
        var `$hash` = 0
        // Long.hashCode xors the high and low 32 bits, so even a large cursor folds into an Int.
        `$hash` = 31 * `$hash` + this.cursor.hashCode()
        // A Boolean adds 1 or 0, so cursor 5 with hasMore true gives 31*(31*0+5)+1 = 156.
        `$hash` = 31 * `$hash` + (if (this.hasMore) 1 else 0)
        return `$hash`
    }
    override fun toString(): String {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28686)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "Cursor(cursor=$cursor, hasMore=$hasMore)"
    }
    companion object {
        private const val serialVersionUID: Long = 1
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
