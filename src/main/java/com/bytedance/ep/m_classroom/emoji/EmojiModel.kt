/*
 * Models a user's emoji data decoded from JSON with Gson. UserEmoji carries the user id, a grow
 * level and a list of groups. Each group has an unlock level and its Emoji entries. parse turns a
 * JSON string into this tree and gives null for null input or any exception while parsing.
 */
package com.bytedance.ep.m_classroom.emoji

import com.edu.classroom.base.utils.GsonHolder
import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import java.io.Serializable

class EmojiModel : Serializable {

    @SerializedName("user_emoji")
    var userEmoji: UserEmoji? = null

    class UserEmoji : Serializable {
        @SerializedName("user_id")
        var userId: Long? = 0

        /**
         * Initialised from userId's starting value of 0, so it stays 0 when the JSON has no such
         * key.
         */
        @SerializedName("user_grow_level")
        var userGrowLevel: Long? = userId

        @SerializedName("emoji_groups")
        var emojiGroups: List<EmojiGroups>? = null

        class Emoji : Serializable {
            /**
             * No SerializedName, so Gson reads and writes this flag under the field's own name.
             */
            var isSelect = false

            @SerializedName("emoji_group_id")
            var emojiGroupId: Long = 0

            @SerializedName("emoji_id")
            var emojiId: Long = 0

            @SerializedName("desc")
            var desc: String? = null

            @SerializedName("icon_url")
            var iconUrl: String? = null

            @SerializedName("image_url")
            var imageUrl: String? = null

            @SerializedName("words")
            var words: String? = null

            @SerializedName("associate_words")
            var associateWords: List<String>? = null

            @SerializedName("accumulated_award_words")
            var accumulatedAwardWords: String? = null
        }

        class EmojiGroups : Serializable {
            @SerializedName("unlock_level")
            var unlockLevel: Long = 0

            @SerializedName("emoji_group_id")
            var emojiGroupId: Long = 0

            /**
             * Filled from the JSON key "emojis".
             */
            @SerializedName("emojis")
            var emojiList: List<Emoji>? = null
        }
    }

    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
        /**
         * For example, "{}" yields a model whose userEmoji is null, while malformed text yields
         * null instead of throwing.
         */
        fun parse(string: String?): EmojiModel? {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(string), this, quickRedirect, false, 3330)
            if (result.isSupported) {
                return result.result as EmojiModel?
            }
            if (string == null) {
                return null
            }
            return try {
                GsonHolder.gson.fromJson(string, EmojiModel::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
