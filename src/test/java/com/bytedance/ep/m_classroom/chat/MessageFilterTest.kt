/*
 * Checks MessageFilter.isVisible on hand-built ChatItems in both modes. A user message is shown by
 * its sender's role and, in self-only mode, by whether the sender is the test user. A system event
 * is shown by its type, or by whether the test user is in its uid_list. A message with no user
 * info is hidden.
 */
package com.bytedance.ep.m_classroom.chat

import android.app.Application
import com.edu.classroom.ClassroomTestRoom
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import edu.drariza.common.UserRoomRole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The classroom chat's filter as the chat view model hands it to the chat manager: teachers are
 * always shown, students' messages only the user's own in "self only" mode, system events by type
 * or by the user being named in them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageFilterTest {
    /**
     * Only the id and role are set; the filter needs nothing else.
     */
    private fun user(id: String, role: UserRoomRole) =
        ChatItem.ChatUserInfo.Builder().user_id(id).user_role(role).build()

    /**
     * A user message whose content is always "hi".
     */
    private fun text(from: ChatItem.ChatUserInfo) =
        ChatItem.Builder().chat_type(ChatItem.ChatType.ChatTypeUser).user_info(from).content("hi").build()

    /**
     * The system message's sender has an empty id and unknown role. The named users go into the
     * event's uid_list.
     */
    private fun system(type: ChatSystemEventType, vararg named: ChatItem.ChatUserInfo) =
        ChatItem.Builder().chat_type(ChatItem.ChatType.ChatTypeSystem)
            .user_info(user("", UserRoomRole.UserRoomRoleUnknown))
            .rich_text_info(ChatItem.RichTextInfo.Builder().event_msg(
                ChatItem.RichTextInfo.SystemEventMsg.Builder().event_type(type).uid_list(named.toList()).build()
            ).build()).build()

    @Test
    fun showsTeachersOwnMessagesAndEventsThatConcernTheUser() {
        // start sets up the room whose USER_ID serves here as the user the filter checks against.
        ClassroomTestRoom.start("chat filter")
        val me = user(ClassroomTestRoom.USER_ID, UserRoomRole.UserRoomRoleStudent)
        val classmate = user("student-2", UserRoomRole.UserRoomRoleStudent)
        val teacher = user(ClassroomTestRoom.TEACHER_ID, UserRoomRole.UserRoomRoleRoomTeacher)
        // true turns on self-only mode; the filter built with false shows all students.
        val selfOnly = MessageFilter(true)
        val all = MessageFilter(false)

        // In self-only mode the teacher and the user pass, and the classmate does not.
        assertEquals(listOf(true, true, false), listOf(teacher, me, classmate).map { selfOnly.isVisible(text(it)) })
        // With self-only off, every sender with user info passes.
        assertEquals(listOf(true, true, true), listOf(teacher, me, classmate).map { all.isVisible(text(it)) })
        // A system event: a room-wide ban always, any other event only where the user is named.
        assertEquals(true, all.isVisible(system(ChatSystemEventType.ChatSystemEventTypeBanRoom)))
        // Takes the first event type that is not one of the five excluded ones. This type should
        // be shown only when it names the user.
        val other = ChatSystemEventType.values().first {
            it != ChatSystemEventType.ChatSystemEventTypeBanUser && it != ChatSystemEventType.ChatSystemEventTypeBanRoom &&
                it != ChatSystemEventType.ChatSystemEventTypeLiftRoom && it != ChatSystemEventType.ChatSystemEventTypeTeacherEnter &&
                it != ChatSystemEventType.ChatSystemEventTypeTeacherExit
        }
        // Named together with a classmate, the user still makes the event visible.
        assertEquals(true, all.isVisible(system(other, classmate, me)))
        // Naming only the classmate hides it.
        assertEquals(false, all.isVisible(system(other, classmate)))
    }

    @Test
    fun aMessageWithNoSenderIsHidden() {
        // With no user_info at all, the message has no sender.
        val noSender = ChatItem.Builder().chat_type(ChatItem.ChatType.ChatTypeUser).content("hi").build()
        // Hidden even with self-only off.
        assertEquals(false, MessageFilter(false).isVisible(noSender))
    }
}
