/*
 * Carries a header string and a params string for one event, which Gson reads from and writes to
 * JSON under those same keys. equals, hashCode and toString return PatchProxy.proxy's result when
 * it reports isSupported. Otherwise they compare, hash or print both fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both fields default to null and stay plain strings; nothing here parses or validates their
 * content.
 */
data class MarioEvent(
    @SerializedName("header")
    @JvmField
    var header: String? = null,
    @SerializedName("params")
    @JvmField
    var params: String? = null) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28869)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is MarioEvent) return false
        if (header != other.header) return false
        if (params != other.params) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28868)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // With header null and params null this gives 31*0+0 = 0. That fits equals, which treats
        // two all-null events as equal.
        var result = header?.hashCode() ?: 0
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28871)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "MarioEvent(header=$header, params=$params)"
    }

}
