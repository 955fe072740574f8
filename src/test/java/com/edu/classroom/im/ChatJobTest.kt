/*
 * Builds a ChatManagerImpl by hand on an InteractTestRoom. The room decodes chat and group_state
 * channel messages plus the chat fsm field, and a GroupStateManager is entered into it.
 * ImMemberInjector then fills the manager's sender, state, fsm, context and network before
 * start(). ChatList records the Append and Insert operators the manager emits, the way the view
 * would. Teacher actions go to the server as raw protobuf HTTP posts with a teacher token, so they
 * reach the student only through the room. ChatItemCache is also exercised alone.
 */
package com.edu.classroom.im

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.exception.NoHistoryDataException
import com.edu.classroom.im.api.OperatorCallback
import com.edu.classroom.im.decoder.ChatChannelMessageDecoder
import com.edu.classroom.im.decoder.ChatFsmFieldDecoder
import com.edu.classroom.im.factory.SessionFactory
import com.edu.classroom.message.decoder.GroupStateDecoder
import com.edu.classroom.message.fsm.GroupStateManager
import com.edu.classroom.message.repo.MessageRepository
import edu.drariza.chat.BanRoomRequest
import edu.drariza.chat.ChatItem
import edu.drariza.chat.GetChatHistoryUserType
import edu.drariza.chat.PostMessageRequest
import edu.drariza.chat.PostMessageResponse
import edu.drariza.common.ErrNo
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The classroom's chat: what the student sends and what the teacher writes reach the student's
 * chat list through the room; earlier messages come from the history; a closed chat refuses posts.
 */
@RunWith(RobolectricTestRunner::class)
class ChatJobTest {
    /** A chat list as the view keeps it: the items appended and inserted. */
    private class ChatList : OperatorCallback {
        /**
         * Append adds items at the end and Insert adds them at the front, where earlier pages
         * belong; any other operator is ignored.
         */
        val shown = CopyOnWriteArrayList<ChatItem>()
        override fun onOperator(operator: Operator) {
            when (operator) {
                is Operator.Append -> shown.addAll(operator.items)
                is Operator.Insert -> shown.addAll(0, operator.items)
                else -> {}
            }
        }
    }

    /**
     * Order matters here: the group manager's fields are set before room.enter, every injection is
     * done before start(), and the list is registered after start. Each call builds its own room
     * and manager, so a second call acts as a separate client.
     */
    private fun chatIn(roomId: String, list: ChatList): ChatManagerImpl {
        val room = InteractTestRoom(roomId,
            mapOf("chat" to ChatChannelMessageDecoder(), "group_state" to GroupStateDecoder()),
            mapOf("chat" to ChatFsmFieldDecoder()))
        // The group manager gets its repository and room id before it is entered into the room.
        val groups = GroupStateManager(room.dispatcher)
        groups.messageRepo = MessageRepository()
        groups.roomId = roomId
        val service = room.enter(groups)
        // The session factory's instance is the same object ReplayChatJobTest hands in as the
        // ServerTimeSource.
        val chat = ChatManagerImpl(service, roomId, SessionFactory.getInstance().get())
        ImMemberInjector.injectMessageSender(chat, room.dispatcher)
        ImMemberInjector.injectState(chat, groups)
        ImMemberInjector.injectFsmManager(chat, room.fsm)
        ImMemberInjector.injectContext(chat, ClassroomConfig2.instance.context)
        ImMemberInjector.injectNetwork(chat, ClassroomConfig2.instance.networkService)
        chat.start()
        chat.addOperatorCallback(Operator.Clear::class.java, ChatItemFilter.DEFAULT_FILTER, list)
        return chat
    }

    /**
     * The teacher posts over HTTP rather than through a chat manager, so the message can only
     * reach the student through the room.
     */
    private fun teacherPosts(roomId: String, text: String) = teacher("/classroom/chat/v1/post_message/", roomId,
        PostMessageRequest.Builder().room_id(roomId).content(text).build().encode())

    /**
     * The token header names TEACHER_ID and the room; use closes the response, and check throws
     * IllegalStateException on any status other than 200.
     */
    private fun teacher(path: String, roomId: String, body: ByteArray) {
        val request = Request.Builder().url(ClassroomTestRoom.server.url() + path)
            .header("Classroom-Token", "user_id=${ClassroomTestRoom.TEACHER_ID};room_id=$roomId;token=")
            .post(RequestBody.create(MediaType.get("application/x-protobuf"), body)).build()
        OkHttpClient().newCall(request).execute().use { check(it.code() == 200) }
    }

    @Test
    fun messagesOfTheStudentAndTheTeacherReachTheChatListAndEarlierOnesComeFromTheHistory() {
        val roomId = ClassroomTestRoom.start("Chat 1")
        val list = ChatList()
        val chat = chatIn(roomId, list)

        val answers = CopyOnWriteArrayList<PostMessageResponse?>()
        // The callback gets a nullable response; the test waits until one arrives.
        chat.sendMessage("Good morning!") { answers.add(it) }
        idleUntil { answers.isNotEmpty() }
        assertEquals(ErrNo.SUCCESS, answers[0]!!.err_no)
        teacherPosts(roomId, "Open your books at page 12")

        // The student's own message also reaches the list through the room, in send order, before
        // the teacher's.
        idleUntil { list.shown.size == 2 }
        assertEquals(listOf("Good morning!", "Open your books at page 12"), list.shown.map { it.content })
        assertEquals(ClassroomTestRoom.USER_ID, list.shown[0].user_info.user_id)
        // The teacher's display name comes from the server's user data, not from the post.
        assertEquals("Ms. Lin", list.shown[1].user_info.user_name)

        // a student who comes in later gets the earlier messages from the history
        val newcomer = chatIn(roomId, ChatList())
        // Page size 2 with the first history user type; awaiting the call loads both earlier
        // messages into the manager.
        await(newcomer.fetchChatHistory(2, GetChatHistoryUserType.values()[0]))
        assertEquals(listOf("Good morning!", "Open your books at page 12"),
            newcomer.getChatItems().filter(ChatItemFilter.DEFAULT_FILTER).map { it.content })
        // the page before the first message is empty: the history has no more
        val more = newcomer.fetchChatHistory(2, GetChatHistoryUserType.values()[0]).test()
        // Pumps in 10 ms waits until the second history call ends.
        idleUntil { more.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        // Both messages were already fetched, so the next page is empty and the call fails with
        // NoHistoryDataException.
        more.assertError(NoHistoryDataException::class.java)
    }

    @Test
    fun aHistoryPageThatRepeatsAMessageKeepsTheOthersInOrder() {
        // A cache on its own, with no room or server.
        val cache = ChatItemCache()
        val first = ChatItem.Builder().msg_id("1").content("first").build()
        // msg_id "1" appears twice in one page at offset 0; the result keeps it once, with
        // "second" after it.
        cache.addItems(listOf(first, first, ChatItem.Builder().msg_id("2").content("second").build()), 0)
        assertEquals(listOf("first", "second"), cache.filter(ChatItemFilter.DEFAULT_FILTER).map { it.content })
    }

    @Test
    fun aChatTheTeacherClosesRefusesPostsAndMarksTheListBanned() {
        val roomId = ClassroomTestRoom.start("Chat 2")
        val list = ChatList()
        val chat = chatIn(roomId, list)
        // The chat is closed through the teacher's HTTP call, not through the manager.
        teacher("/classroom/chat/v1/ban_room/", roomId, BanRoomRequest.Builder().room_id(roomId).build().encode())
        // The ban shows as bit 2 in the unread-count LiveData; a null value counts as 0 until it
        // arrives.
        idleUntil { ChatManager.matchesMask(chat.getUnreadCount().value ?: 0, 2) }

        val answers = CopyOnWriteArrayList<PostMessageResponse?>()
        chat.sendMessage("Can I ask something?") { answers.add(it) }
        idleUntil { answers.isNotEmpty() }
        // The server answers with CHAT_ROOM_BANNNED, as the enum spells it.
        assertEquals(ErrNo.CHAT_ROOM_BANNNED, answers[0]!!.err_no)
        // A refused message must not be added to the list.
        assertTrue(list.shown.none { it.content == "Can I ask something?" })
    }
}
