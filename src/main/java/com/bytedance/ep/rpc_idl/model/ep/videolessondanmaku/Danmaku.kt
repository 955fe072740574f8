/*
 * Holds one danmaku record as Gson reads it from JSON, with each field bound to a snake_case key
 * by @SerializedName and exposed to Java as a plain field through @JvmField. Equality, hashing and
 * text form cover all eight constructor fields. Each of the three overrides first asks PatchProxy
 * for a replacement result, passing the shared changeQuickRedirect, and runs its own body only
 * when none is supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Danmaku(
    @SerializedName("danmaku_id")
    @JvmField
    var danmakuId: Long = 0L,
    @SerializedName("group_id")
    @JvmField
    var groupId: Long = 0L,
    @SerializedName("offset_time")
    @JvmField
    var offsetTime: Long = 0L,
    @SerializedName("status")
    @JvmField
    var status: Int = 0,
    @SerializedName("user_id")
    @JvmField
    var userId: Long = 0L,
    @SerializedName("text")
    @JvmField
    var text: String? = null,
    @SerializedName("create_time")
    @JvmField
    var createTime: Long = 0L,
    @SerializedName("position")
    @JvmField
    var position: Int = 0
) : Serializable {
    companion object {
        /**
         * Static field read by every override in this class; because it belongs to the companion,
         * Java serialization does not write it with a Danmaku.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Fields are compared in declaration order with ==, so text is matched by content and a null
     * text equals only another null text. Because these overrides are written out by hand, a new
     * constructor field must also be added here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28989)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        if (this === other) return true
        if (other !is Danmaku) return false

        if (danmakuId != other.danmakuId) return false
        if (groupId != other.groupId) return false
        if (offsetTime != other.offsetTime) return false
        if (status != other.status) return false
        if (userId != other.userId) return false
        if (text != other.text) return false
        if (createTime != other.createTime) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28988)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        // Folds the fields with a multiplier of 31. With every field at its default the result
        // stays 0, and with only position = 2 it is 2. Changing a var after the object is placed
        // in a hash set changes this value.
        var result = danmakuId.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + offsetTime.hashCode()
        result = 31 * result + status
        result = 31 * result + userId.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28991)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }
        return "Danmaku(danmakuId=$danmakuId, groupId=$groupId, offsetTime=$offsetTime, status=$status, userId=$userId, text=$text, createTime=$createTime, position=$position)"
    }
}
