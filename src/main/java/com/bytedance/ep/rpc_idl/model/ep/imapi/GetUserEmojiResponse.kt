/*
 * Wraps a single UserEmoji, read from and written to JSON under the key user_emoji, and makes the
 * wrapper Java-serializable. equals, hashCode and toString each try PatchProxy with the shared
 * changeQuickRedirect first. Otherwise they compare, hash or print userEmoji, so their results
 * depend on UserEmoji's own equals, hashCode and toString.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.m_classroom.emoji.UserEmoji
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetUserEmojiResponse(
    @JvmField
    @SerializedName("user_emoji")
    var userEmoji: UserEmoji? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A fixed serialVersionUID keeps Java deserialization from rejecting older streams merely
         * because the computed class fingerprint changed.
         */
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27617)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetUserEmojiResponse) {
            return false
        }
        if (userEmoji != other.userEmoji) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27616)
        if (result.isSupported) {
            return result.result as Int
        }
        // A missing userEmoji hashes to 0, so two empty responses are equal and share that hash.
        return userEmoji?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27618)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetUserEmojiResponse(userEmoji=$userEmoji)"
    }
}
