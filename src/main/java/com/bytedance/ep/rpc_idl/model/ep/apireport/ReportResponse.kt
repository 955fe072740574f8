/*
 * Wraps a response whose only field is a nullable placeholder string, kept read-only by val. Each
 * override defers to the hotfix proxy when the proxy reports support. Otherwise it compares,
 * hashes or prints that single field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Unlike the request types, this class has no SerializedName and is not Serializable, so Gson keys
 * the field by the property name commonPlaceHolder unless a naming policy is set.
 */
data class ReportResponse(
    val commonPlaceHolder: String? = null
) {
	companion object {

		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

	}

	override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26122)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
		if (other !is ReportResponse) return false

		if (this.commonPlaceHolder != other.commonPlaceHolder) return false
		return true
	}

	override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26121)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // A null placeholder hashes to 0.
        return commonPlaceHolder?.hashCode() ?: 0
	}

	override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26123)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "ReportResponse(commonPlaceHolder=$commonPlaceHolder)"
	}

}
