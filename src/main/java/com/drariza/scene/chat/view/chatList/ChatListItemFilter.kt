/*
 * Decides whether a chat item appears in the list. Only system messages can be hidden. Student and
 * teacher exit events are never shown. A lift-user event is shown only to the account whose user
 * id matches the item's user_info. Every other item stays visible.
 */
package com.drariza.scene.chat.view.chatList

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.im.api.ChatItemFilter
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.ChatType
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType

class ChatListItemFilter : ChatItemFilter {
    override fun isVisible(item: ChatItem): Boolean {
        // Starts as visible, so any type or event the branches below don't handle is shown.
        var isVisible = true
        when (item.chat_type) {
            ChatType.ChatTypeSystem -> {
                when (item.rich_text_info.event_msg.event_type) {
                    ChatSystemEventType.ChatSystemEventTypeStudentExit,
                    ChatSystemEventType.ChatSystemEventTypeTeacherExit -> {
                        isVisible = false
                    }
                    ChatSystemEventType.ChatSystemEventTypeLiftUser -> {
                        // 只有消息对应的用户自己能看到
                        val currentUserId = ClassroomConfig2.instance.accountInfo.userId()
                        // Compares the logged-in account's id with the id on the message, so all
                        // other viewers skip it.
                        if (currentUserId != item.user_info.user_id) {
                            isVisible = false
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
        return isVisible
    }
}
