/*
 * Holds one process-wide GetUserEmojiResponse and answers lookups from it. fetchUserEmoji starts
 * the request, and its callback stores the result through setResponse. Until a response is stored,
 * or after a null one, getUserGrowLevel returns 0 and both findEmoji and searchEmojis find
 * nothing. parseResponse builds a response from JSON without storing it.
 */
package com.bytedance.ep.m_classroom.emoji

import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetUserEmojiResponse
import com.bytedance.ep.rpc_idl.rpc.ImService
import com.edu.classroom.base.utils.GsonHolder

object UserEmojiManager {
    private var response: GetUserEmojiResponse? = null
    fun getResponse() = response
    fun setResponse(value: GetUserEmojiResponse?) {
        response = value
    }

    fun getUserGrowLevel(): Long {
        // Returns 0 when the response, its userEmoji or the level is null.
        return response?.userEmoji?.userGrowLevel ?: 0
    }

    fun parseResponse(json: String?): GetUserEmojiResponse? {
        if (null == json) return null
        // Malformed JSON throws inside Gson, and this catch turns it into null.
        return try {
            GsonHolder.gson.fromJson<GetUserEmojiResponse>(
                json,
                GetUserEmojiResponse::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    fun findEmoji(emojiId: Long?): com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji? {
        // Checks groups and then emojis in stored order and returns the first id match, whether or
        // not its group is unlocked.
        response?.userEmoji?.emojiGroups?.forEach { group ->
            group.emojis?.forEach { emoji ->
                if (emojiId == emoji.emojiId) {
                    return emoji
                }
            }
        }
        return null
    }

    fun fetchUserEmoji() {
        ApiServiceFactory.createService(ImService::class.java)
            .getUserEmoji().a(UserEmojiCallback())
    }

    // Collects the unlocked emojis whose associate words occur in the input
    fun searchEmojis(input: String?): List<com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji> {
        // Reads the level once, so the whole search uses the same unlock threshold.
        val growLevel = getUserGrowLevel()
        return mutableListOf<com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji>().also { emojis ->
            getResponse()?.userEmoji?.emojiGroups?.forEach { group ->
                if (growLevel >= group.unlockLevel) {
                    group.emojis?.forEach { emoji ->
                        // Substring match, so "hi" matches input "this"; a null input matches
                        // nothing. An emoji is added once however many of its words occur.
                        if (emoji.associateWords?.any { input?.contains(it) == true } == true) {
                            emojis.add(emoji)
                        }
                    }
                }
            }
        }
    }
}
