/*
 * Describes one selectable option: an integer value, display text and tips shown on selection,
 * mapped by Gson from snake_case JSON keys. Each override returns the hotfix proxy's result when
 * the proxy reports support. Otherwise it works on value, showText and selectedTips in that order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Option(
    @JvmField
    @SerializedName("value")
    var value: Int = 0,
    @JvmField
    @SerializedName("show_text")
    var showText: String? = null,
    @JvmField
    @SerializedName("selected_tips")
    var selectedTips: String? = null
) : Serializable {
	companion object {

		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		/**
		 * A fixed version id keeps serialized forms readable across compatible field changes.
		 */
		private const val serialVersionUID = 1L

	}

	override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26114)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
		if (other !is Option) return false

		// value defaults to 0, so an absent value and an explicit 0 compare equal.
		if (this.value != other.value) return false
		if (this.showText != other.showText) return false
		if (this.selectedTips != other.selectedTips) return false
		return true
	}

	override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26113)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // For value 2 with both texts null, this gives 2, then 62, then 1922.
        var result = value
		result = 31 * result + (showText?.hashCode() ?: 0)
		result = 31 * result + (selectedTips?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26115)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "Option(value=$value, showText=$showText, selectedTips=$selectedTips)"
	}

}
