/*
 * Stands for the reply to a danmaku post and holds only commonPlaceHolder. Unlike the other models
 * here, it is not Serializable and has no @SerializedName, and its field is a read-only val. Under
 * Gson's default naming, the JSON key is therefore the field name commonPlaceHolder.
 */
package com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class PostDanmakuResponse(
    val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 29008)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        if (this === other) return true
        if (other !is PostDanmakuResponse) return false

        if (commonPlaceHolder != other.commonPlaceHolder) return false

        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29007)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        // The hash is just the string's hash, or 0 when commonPlaceHolder is null. This matches
        // equals, which compares only this field.
        return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29010)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }
        return "PostDanmakuResponse(commonPlaceHolder=$commonPlaceHolder)"
    }
}
