/*
 * Singleton renderer for system chat items. Student and teacher entry events print a name in the
 * system color followed by the localized enter-room suffix in the highlight color. Ban and lift
 * events print fixed localized strings, and the back-end event fills a notice with the content
 * parsed as an integer and divided by 1000. Any other system event falls back to the raw content
 * in the system color, and non-system items leave the builder untouched.
 */
package com.drariza.scene.chat.utils

import android.content.Context
import android.text.SpannableStringBuilder
import com.drariza.scene.chat.ChatResource
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.ChatType
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import java.nio.charset.Charset

/**
 * Public Api of Format System ChatItem
 */
object SystemEventSpanRenderer : ChatSpanRenderer() {

    override fun render(
            span: SpannableStringBuilder,
            item: ChatItem,
            context: Context
    ): SpannableStringBuilder {
        val content = item.content
        // The suffix is looked up on every call, even for event types that never use it.
        val messageShowFormat =
                context.resources.getString(ChatResource.ChatStrings.chat_enter_room_suffix)
        // Only the first uid_list entry is used; e.g. with entries u1 and u2, u1's name is taken.
        // An empty list or a null name on that entry falls back to the current account's user
        // name.
        val accountName = item.rich_text_info
                .event_msg
                .uid_list
                .isEmpty()
                .let {
                    if (it) {
                        null
                    } else {
                        item.rich_text_info.event_msg.uid_list[0]?.user_name
                    }
                }
                ?: ClassroomConfig2.instance.accountInfo.userName.invoke()

        when (item.chat_type) {
            ChatType.ChatTypeSystem -> {
                when (item.rich_text_info.event_msg.event_type) {
                    ChatSystemEventType.ChatSystemEventTypeStudentEnter -> {
                        // A null or empty name gives an empty prefix, so only the enter-room
                        // suffix is appended.
                        val message = accountName.isNullOrEmpty().let {
                            if (!it) {
                                if ((accountName?.toByteArray(Charset.forName("")) ?: 0).let {
                                            it is ByteArray && it.size <= 12
                                        }
                                ) {
                                    "$accountName "
                                } else {
                                    "${accountName?.substring(
                                            0,
                                            accountName.length
                                    )} "
                                }
                            } else {
                                null
                            }
                        }
                                ?: ""
                        // The name and the suffix are appended as two separate spans, so each
                        // keeps its own color.
                        return appendWithColor(
                            span, message, systemColor, context
                        ).run {
                            appendWithColor(this, messageShowFormat, highlightColor, context)
                        }
                    }

                    // Teacher entry builds its text exactly as student entry does; only the event
                    // type differs.
                    ChatSystemEventType.ChatSystemEventTypeTeacherEnter -> {
                        val message = accountName.isNullOrEmpty().let {
                            if (!it) {
                                if ((accountName?.toByteArray(Charset.forName("")) ?: 0).let {
                                            it is ByteArray && it.size <= 12
                                        }
                                ) {
                                    "$accountName "
                                } else {
                                    "${accountName?.substring(
                                            0,
                                            accountName.length
                                    )} "
                                }
                            } else {
                                null
                            }
                        }
                                ?: ""
                        return appendWithColor(
                            span, message + "", systemColor, context
                        ).run {
                            appendWithColor(this, messageShowFormat, highlightColor, context)
                        }
                    }
                    ChatSystemEventType.ChatSystemEventTypeBanRoom -> {
                        val message = context.resources.getString(ChatResource.ChatStrings.chat_ban_room)
                        return appendWithColor(span, message, systemColor, context)
                    }
                    ChatSystemEventType.ChatSystemEventTypeLiftRoom -> {
                        val message = context.resources.getString(ChatResource.ChatStrings.chat_lift_room)
                        return appendWithColor(span, message, systemColor, context)
                    }
                    ChatSystemEventType.ChatSystemEventTypeBackEnd -> {
                        // content must parse as an Int, or toInt throws NumberFormatException.
                        // Integer division truncates, e.g. "2500" fills the notice with "2".
                        val message =
                            context.resources.getString(
                                    ChatResource.ChatStrings.chat_back_end_notice,
                                    (content.toInt() / 1000).toString()
                            ) + ""
                        return appendWithColor(span, message, systemColor, context)
                    }
                    else -> {}
                }

                // System events not matched above, including unknown ones, show their raw content.
                return appendWithColor(span, content, systemColor, context)
            }

            else -> {
                // Non-system items are not rendered by this object.
                return span
            }
        }
    }
}
