/*
 * Gson-mapped emoji record with ids, text, image links and matching words, plus isSelect for local
 * selection state.
 */
package com.bytedance.ep.m_classroom.emoji

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Emoji : Serializable {
    @SerializedName("emoji_id")
    var emojiId: Long = 0

    @SerializedName("emoji_group_id")
    var emojiGroupId: Long = 0

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("words")
    var words: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("associate_words")
    var associateWords: List<String>? = null

    @SerializedName("accumulated_award_words")
    var accumulatedAwardWords: String? = null

    /**
     * With no SerializedName, Gson maps this under its field name, and it starts as false.
     */
    var isSelect: Boolean = false
}
