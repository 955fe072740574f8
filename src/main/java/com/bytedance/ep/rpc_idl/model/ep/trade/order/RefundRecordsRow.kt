/*
 * Holds one text/label/value row of a refund record, with all three strings optional and bound by
 * Gson to the same JSON keys. As in the other models here, equals, hashCode and toString defer to
 * PatchProxy.proxy when it returns a supported result. Otherwise they compare, hash or print the
 * three fields in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RefundRecordsRow(
    @SerializedName("text")
    @JvmField
    var text: String? = null,
    @SerializedName("label")
    @JvmField
    var label: String? = null,
    @SerializedName("value")
    @JvmField
    var value: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // The single-element array passes the compared object to the proxy; a supported result
        // must be a Boolean because it is cast directly.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28890)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is RefundRecordsRow) return false
        if (text != other.text) return false
        if (label != other.label) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28889)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // Example: text "a" with label and value null gives 97, then 3007, then 93217; a row with
        // all fields null hashes to 0.
        var result = text?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28891)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "RefundRecordsRow(text=$text, label=$label, value=$value)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
