/*
 * Describes a danmaku to post: its group, its text, the offset_time it belongs at and a position,
 * each mapped to a JSON key by Gson. All four fields are nullable and default to null. As in the
 * other models, each override first asks PatchProxy with the shared changeQuickRedirect and falls
 * back to a field-by-field body.
 */
package com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostDanmakuRequest(
    @SerializedName("group_id")
    @JvmField
    var groupId: Long? = null,
    @SerializedName("text")
    @JvmField
    var text: String? = null,
    @SerializedName("offset_time")
    @JvmField
    var offsetTime: Long? = null,
    @SerializedName("position")
    @JvmField
    var position: Int? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 29003)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        if (this === other) return true
        if (other !is PostDanmakuRequest) return false

        // Each nullable field matches only an equal value or another null. A request with position
        // = null therefore differs from one with position = 0.
        if (groupId != other.groupId) return false
        if (text != other.text) return false
        if (offsetTime != other.offsetTime) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29002)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        // Example: with only text = "a" set, the steps give 0, then 97, then 3007, then 93217.
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (offsetTime?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29005)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }
        return "PostDanmakuRequest(groupId=$groupId, text=$text, offsetTime=$offsetTime, position=$position)"
    }
}
