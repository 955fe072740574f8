/*
 * Wraps a single optional string as the response to a pop-up report. Unlike the other types, it is
 * not Serializable, has no @SerializedName or @JvmField, and its property is a read-only val.
 * Under Gson's default naming, the JSON key is therefore the field name itself. equals, hashCode
 * and toString return PatchProxy's result when isSupported is set, and otherwise use
 * commonPlaceHolder alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class ReportPopUpResponse(
    val commonPlaceHolder: String? = null
) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other),this, changeQuickRedirect, false, 25873)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        if (this === other) {
            return true
        }
        if (other !is ReportPopUpResponse) {
            return false
        }
        if (this.commonPlaceHolder != other.commonPlaceHolder) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25872)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        var result: Int = 0
        // A null commonPlaceHolder hashes to 0, so two empty responses are equal and share a hash.
        result = 31 * result + (commonPlaceHolder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25875)
        if (proxy.isSupported) {
            return proxy.result as String
        }

        var result: String = ""
        result += "ReportPopUpResponse(commonPlaceHolder=$commonPlaceHolder)"
        return result
    }

}
