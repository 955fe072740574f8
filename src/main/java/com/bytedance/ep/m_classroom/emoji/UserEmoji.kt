/*
 * Gson-mapped user emoji data, where the id and level are nullable but start at 0.
 */
package com.bytedance.ep.m_classroom.emoji

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserEmoji : Serializable {
    @SerializedName("user_id")
    var userId: Long? = 0

    @SerializedName("user_grow_level")
    var userGrowLevel: Long? = 0

    @SerializedName("emoji_groups")
    var emojiGroups: List<EmojiGroups>? = null
}
