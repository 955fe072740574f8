/*
 * Helpers for chat markup. They look up an emoji's image URL by id, test whether a whole string is
 * one bold tag, and pull the id attribute out of tag text. The attribute pattern is compiled on
 * first use through patternLazy and is reached only through the pattern getter, which extractId
 * reads.
 */
package com.bytedance.ep.m_classroom.utils

import com.bytedance.ep.m_classroom.emoji.UserEmojiManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.regex.Pattern

object EmojiTextUtils {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * LazyThreadSafetyMode.NONE runs this initializer without any locking on first access.
     */
    private val patternLazy = lazy(LazyThreadSafetyMode.NONE) {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10409)
        if (proxy.isSupported) {
            proxy.result as Pattern
        } else {
            Pattern.compile("([A-Za-z0-9_]+)[\\s]*=\"[\\s]*([\\S]+)\"")
        }
    }

    private val pattern: Pattern
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10411)
            return if (proxy.isSupported) {
                proxy.result as Pattern
            } else patternLazy.value
        }

    fun getEmojiImageUrl(emojiId: Long): String? {
        val proxy = PatchProxy.proxy(
            arrayOf(emojiId),
            this,
            changeQuickRedirect,
            false,
            10410
        )
        if (proxy.isSupported) {
            return proxy.result as String?
        }
        // Returns null when UserEmojiManager has no emoji for this id.
        return UserEmojiManager.findEmoji(emojiId)?.imageUrl
    }

    fun containsBoldTag(content: String): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(content),
            this,
            changeQuickRedirect,
            false,
            10412
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // matches requires the whole string to fit, so "<b>hi</b>" returns true but "say
        // <b>hi</b>" returns false.
        return content matches Regex("\\<b([\\s\\S]*?)\\>([\\s\\S]*?)\\</b\\>")
    }

    fun extractId(content: String): String {
        val proxy = PatchProxy.proxy(
            arrayOf(content),
            this,
            changeQuickRedirect,
            false,
            10413
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Group 1 is the attribute name and group 2 is the quoted non-blank value. For <img
        // id="42" /> the first match has the name id, so 42 is returned. Content with no id
        // attribute falls through to an empty string.
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            if (matcher.groupCount() < 2 || "id" != matcher.group(1)) {
                continue
            }
            return matcher.group(2) ?: ""
        }
        return ""
    }

}
