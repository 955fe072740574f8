/*
 * Singleton renderer that appends a chat item's content to a spannable builder, using the user
 * content color for user messages and the system color for system messages. Items of unknown type
 * are shown only when their content contains the localized legal notice string. Every other case
 * returns the builder unchanged.
 */
package com.drariza.scene.chat.utils

import android.content.Context
import android.text.SpannableStringBuilder
import com.drariza.scene.chat.ChatResource
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.ChatType

/**
 * Public Api of Format ChatItem
 */
object ChatMessageFormatter : ChatSpanRenderer() {

    override fun render(
            span: SpannableStringBuilder,
            item: ChatItem,
            context: Context
    ): SpannableStringBuilder {
        val content = item.content
        when (item.chat_type) {
            ChatType.ChatTypeUser -> {
                return appendWithColor(span, content, userContentColor, context)
            }

            ChatType.ChatTypeSystem -> {
                return appendWithColor(span, content, systemColor, context)
            }

            ChatType.ChatTypeUnknown -> {
                // 包含法律提示文案的未知类型消息按系统消息展示
                val messageShowFormat = context.resources.getString(ChatResource.ChatStrings.im_legal_notice_msg)
                // The match is case-sensitive and looks for the notice anywhere in the content.
                // Unknown items without it append nothing.
                if (content.contains(messageShowFormat, false)) {
                    return appendWithColor(span, content, systemColor, context)
                }
                return span
            }

            else -> {
                // Any type other than user, system or unknown adds no text.
                return span
            }
        }
    }
}
