/*
 * Holds an emoji group id, its unlock level and the list of Emoji objects in it, as a Serializable
 * data class that Gson maps. Its equals, hashCode and toString first try PatchProxy.proxy and
 * return that result when isSupported is true. Otherwise they handle the three fields, and the
 * emojis list passes each element to Emoji's own equals, hashCode and toString.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both numeric fields default to 0L and emojis defaults to null, not to an empty list.
 */
data class EmojiGroup(
    @SerializedName("emoji_group_id") @JvmField var emojiGroupId: Long = 0L,
    @SerializedName("unlock_level") @JvmField var unlockLevel: Long = 0L,
    @SerializedName("emojis") @JvmField var emojis: MutableList<Emoji>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27437); if (proxy.isSupported) { return proxy.result as Boolean }
        if (this === other) return true

        if (other !is EmojiGroup) return false

        if (this.emojiGroupId != other.emojiGroupId) return false
        if (this.unlockLevel != other.unlockLevel) return false
        // List equality calls Emoji.equals pair by pair, so the same emojis in a different order
        // make the groups unequal.
        if (this.emojis != other.emojis) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27435); if (proxy.isSupported) { return proxy.result as Int }
        // A null emojis adds 0, but an empty list hashes to 1. With the ids at 0L, the first gives
        // 0 and the second gives 1 (0, then 0, then 31*0+1).
        var result = emojiGroupId.hashCode()
        result = 31 * result + unlockLevel.hashCode()
        result = 31 * result + (emojis?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27438); if (proxy.isSupported) { return proxy.result as String }
        val sb = StringBuilder()

        sb.append("EmojiGroup(emojiGroupId=").append(emojiGroupId)
        sb.append(", unlockLevel=").append(unlockLevel)
        // Each Emoji in the list prints through its own toString, and a null list prints "null".
        sb.append(", emojis=").append(emojis)
        sb.append(")")

        return sb.toString()
    }
}
