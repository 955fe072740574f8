/*
 * Decides whether a chat item is shown by combining a rule based on the sender and a rule for
 * system events.
 */
package com.bytedance.ep.m_classroom.chat

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.im.api.ChatItemFilter

import edu.drariza.chat.ChatItem
import edu.drariza.common.UserRoomRole

class MessageFilter(private val selfOnly: Boolean) : ChatItemFilter {
    /**
     * For example, with selfOnly true, a plain message from another student gives userType 4 with
     * a user id that does not match, so isUserVisible is false. It is not a system item, so the
     * item is hidden.
     */
    override fun isVisible(item: ChatItem): Boolean {
        // Roles are mapped to 1–4. A missing or unknown role gives 0, which is never visible
        // through the sender rule.
        val userType = when (item.user_info?.user_role) {
            UserRoomRole.UserRoomRoleRoomTeacher -> 1
            UserRoomRole.UserRoomRoleGroupTeacher -> 2
            UserRoomRole.UserRoomRoleAssistTeacher -> 3
            UserRoomRole.UserRoomRoleStudent -> 4
            else -> 0
        }
        val isUserVisible = when {
            // Room, group and assistant teachers are always visible.
            userType in (1..3) -> {
                true
            }
            userType == 4 -> {
                // A student's message is hidden only when selfOnly is on and the sender is not the
                // current account.
                !(selfOnly && item.user_info.user_id != ClassroomConfig2.instance.accountInfo.userId())
            }
            else -> {
                false
            }
        }
        val isSystemVisible = when (item.chat_type) {
            ChatItem.ChatType.ChatTypeSystem -> {
                val eventType = item.rich_text_info.event_msg.event_type
                // These five event types are shown to everyone. Any other system event is shown
                // only if the current user is in its uid_list, and a missing list counts as false.
                when (eventType) {
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeBanUser,
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeBanRoom,
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeLiftRoom,
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeTeacherEnter,
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeTeacherExit -> true
                    else -> item.rich_text_info?.event_msg?.uid_list?.map { it.user_id }
                        ?.contains(ClassroomConfig2.instance.accountInfo.userId()) ?: false
                }
            }
            else -> {
                false
            }
        }
        return isUserVisible || isSystemVisible
    }
}
