/*
 * Wraps the reply to a cheering submission, holding only a read-only nullable placeholder string.
 * Each override returns the hotfix proxy's result when the proxy reports support. Otherwise it
 * compares, hashes or prints that field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Without SerializedName, Gson uses the property name commonPlaceHolder as the JSON key unless a
 * naming policy changes it, and the class is not Serializable.
 */
data class SubmitCheeringResultResponse(
    val commonPlaceHolder: String? = null
) {
	companion object {

		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

	}

	override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26134)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
		if (other !is SubmitCheeringResultResponse) return false

		// Two responses with null placeholders are equal.
		if (this.commonPlaceHolder != other.commonPlaceHolder) return false
		return true
	}

	override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26133)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return commonPlaceHolder?.hashCode() ?: 0
	}

	override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26135)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "SubmitCheeringResultResponse(commonPlaceHolder=$commonPlaceHolder)"
	}

}
