/*
 * Decides which chat items are shown to the user. The default filter passes every non-system item
 * and hides student enter and exit events.
 */
package com.edu.classroom.im.api

import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.chat.ChatItem

interface ChatItemFilter {
    fun isVisible(item: ChatItem): Boolean

    companion object {
        @JvmField
        val DEFAULT_FILTER: ChatItemFilter = object : ChatItemFilter {
            override fun isVisible(item: ChatItem): Boolean {
                if (item.chat_type != ChatItem.ChatType.ChatTypeSystem) {
                    return true
                }

                // System event types not listed below stay visible.
                return when(item.rich_text_info.event_msg.event_type) {
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeStudentEnter -> false
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeStudentExit -> false
                    // A lift-user event is shown only when its user_id equals the current
                    // account's userId.
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeLiftUser -> ClassroomConfig2.instance.accountInfo.userId() == item.user_info.user_id
                    else -> true
                }
            }
        }
    }
}
