/*
 * Gson-mapped emoji group whose emojis use the rpc_idl Emoji type, not this package's Emoji.
 */
package com.bytedance.ep.m_classroom.emoji

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EmojiGroups : Serializable {
    @SerializedName("emoji_group_id")
    var emojiGroupId: Long = 0

    @SerializedName("unlock_level")
    var unlockLevel: Long = 0

    @SerializedName("emojis")
    var emojis: List<com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji>? = null
}
