/*
 * Carries a label's type, description and apply-range as nullable strings mapped from snake_case
 * JSON keys. equals, hashCode and toString all follow the same order. PatchProxy.proxy is
 * consulted first with changeQuickRedirect, and its result wins when isSupported is true.
 * Otherwise the fields are compared, hashed or printed in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActivityLabelInfo(
    @JvmField
    @SerializedName("label_type")
    var labelType: String? = null,
    @JvmField
    @SerializedName("label_desc")
    var labelDesc: String? = null,
    @JvmField
    @SerializedName("label_apply_range")
    var labelApplyRange: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27848)
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean
        if (this === other) return true
        // Any other type, including null, is unequal; the string fields are then compared by
        // content, not identity.
        if (other !is ActivityLabelInfo) return false

        if (labelType != other.labelType) return false
        if (labelDesc != other.labelDesc) return false
        if (labelApplyRange != other.labelApplyRange) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27847)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // Example: with only labelApplyRange = "a", the result is 0, then 31*0+0 = 0, then 31*0+97
        // = 97; null fields contribute 0 instead of throwing.
        var result = labelType?.hashCode() ?: 0
        result = 31 * result + (labelDesc?.hashCode() ?: 0)
        result = 31 * result + (labelApplyRange?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27849)
        if (proxyResult.isSupported) return proxyResult.result as String
        // Null fields print as the text null.
        return "ActivityLabelInfo(labelType=$labelType, labelDesc=$labelDesc, labelApplyRange=$labelApplyRange)"
    }
}
