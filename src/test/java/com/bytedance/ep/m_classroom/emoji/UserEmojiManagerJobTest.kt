/*
 * Seeds the local server with a user's grow score and emoji groups, then fetches through
 * UserEmojiManager. It checks the derived level, the search by words and the image lookup by id.
 * UserEmojiManager is shared static state, so each test first clears its cached response and then
 * polls until the fetch fills it again. Each seeded group holds one emoji with its own id, unlock
 * level and associate words.
 */
package com.bytedance.ep.m_classroom.emoji

import com.bytedance.ep.m_classroom.utils.EmojiTextUtils
import com.bytedance.ep.rpc_idl.LocalServer
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The classroom's user emoji: fetched from the server for the user's grow level, then found by
 * the words of a chat input and by id for the message that carries it.
 */
@RunWith(RobolectricTestRunner::class)
class UserEmojiManagerJobTest {
    @get:Rule
    val server = LocalServer()

    /**
     * One group with a single emoji, whose image URL is built from the emoji id so that the lookup
     * by id can be checked against it.
     */
    private fun group(id: Long, unlockLevel: Long, emojiId: Long, vararg words: String): JsonObject {
        val emoji = JsonObject()
        emoji.addProperty("emoji_id", emojiId)
        emoji.addProperty("image_url", "https://emoji.test/$emojiId.png")
        emoji.add("associate_words", JsonArray().apply { words.forEach { add(it) } })
        val group = JsonObject()
        group.addProperty("emoji_group_id", id)
        group.addProperty("unlock_level", unlockLevel)
        group.add("emojis", JsonArray().apply { add(emoji) })
        return group
    }

    @Test
    fun theUnlockedEmojiIsFetchedAndFoundByItsWord() {
        val score = JsonObject()
        score.addProperty("user_id", 1L)
        score.addProperty("valid_score", 200L)
        // A valid score of 200 for user 1 gives grow level 2, as asserted below.
        server.store.table("grow_score", "grow_score_id").insert(score)
        server.store.table("emoji_group", "emoji_group_id").insert(group(1, 1, 11, "happy"))
        // Group 2 unlocks at level 5, above the user's level 2, so emoji 21 must not turn up in
        // any search.
        server.store.table("emoji_group", "emoji_group_id").insert(group(2, 5, 21, "sad"))
        // Clearing the cached response makes the poll below wait for this fetch rather than pass
        // on an earlier one.
        UserEmojiManager.setResponse(null)

        UserEmojiManager.fetchUserEmoji()
        idleUntil { UserEmojiManager.getResponse() != null }

        assertEquals(2L, UserEmojiManager.getUserGrowLevel())
        // A word found inside a longer input is enough: happy in "so happy today" finds emoji 11,
        // while sad finds nothing because its group is locked.
        assertEquals(listOf(11L), UserEmojiManager.searchEmojis("so happy today").map { it.emojiId })
        assertEquals(emptyList<Long>(), UserEmojiManager.searchEmojis("a sad day").map { it.emojiId })
        assertEquals("https://emoji.test/11.png", EmojiTextUtils.getEmojiImageUrl(11L))
    }

    @Test
    fun anEmojiIsSuggestedOnceWhenTwoOfItsWordsOccur() {
        val score = JsonObject()
        score.addProperty("user_id", 1L)
        score.addProperty("valid_score", 200L)
        server.store.table("grow_score", "grow_score_id").insert(score)
        server.store.table("emoji_group", "emoji_group_id").insert(group(1, 1, 11, "happy", "glad"))
        UserEmojiManager.setResponse(null)

        UserEmojiManager.fetchUserEmoji()
        idleUntil { UserEmojiManager.getResponse() != null }

        // Happy and glad both match emoji 11, yet it appears only once in the result.
        assertEquals(listOf(11L), UserEmojiManager.searchEmojis("happy and glad").map { it.emojiId })
    }
}
