/*
 * Holds one arbitration proof entry with four text fields, which Gson maps to JSON keys and Java
 * serializes under serialVersionUID 1. Each of equals, hashCode and toString first passes its
 * arguments to PatchProxy.proxy with changeQuickRedirect, and returns the proxied result when
 * isSupported is true. Otherwise it works over all four fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * deadLine and createTime are kept as raw strings, so nothing here parses dates. Two records whose
 * times are written differently compare unequal even if they mean the same moment.
 */
data class ArbitrateProofRecord(
    @SerializedName("title")
    @JvmField
    var title: String? = null,
    @SerializedName("desc")
    @JvmField
    var desc: String? = null,
    @SerializedName("dead_line")
    @JvmField
    var deadLine: String? = null,
    @SerializedName("create_time")
    @JvmField
    var createTime: String? = null) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28862)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ArbitrateProofRecord) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (deadLine != other.deadLine) return false
        if (createTime != other.createTime) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28861)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Each null field adds 0, so a record with every field null hashes to 0. Order matters:
        // swapping the values of title and desc changes the result.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (deadLine?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28863)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ArbitrateProofRecord(title=$title, desc=$desc, deadLine=$deadLine, createTime=$createTime)"
    }

}
