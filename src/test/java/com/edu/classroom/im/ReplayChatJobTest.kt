/*
 * Builds the chat through ImServiceFactory with Player as its last provider, then sends teacher
 * posts through the room while firing seeks on the listener Player has recorded. A seek whose
 * first argument is false keeps the list, and later posts still append. A seek whose first
 * argument is true empties the manager's items and clears the list through the callback. release()
 * must unregister the listener.
 */
package com.edu.classroom.im

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorCallback
import com.edu.classroom.im.decoder.ChatChannelMessageDecoder
import com.edu.classroom.im.decoder.ChatFsmFieldDecoder
import com.edu.classroom.im.factory.ServerTimeSource
import com.edu.classroom.im.factory.SessionFactory
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.decoder.GroupStateDecoder
import com.edu.classroom.message.fsm.GroupStateManager
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.fsm.RoomStateObserver
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.RoomService
import edu.drariza.chat.ChatItem
import edu.drariza.chat.PostMessageRequest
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
import javax.inject.Provider

/** The chat of a played-back class: a seek forward keeps the list, a seek back empties it. */
@RunWith(RobolectricTestRunner::class)
class ReplayChatJobTest {
    /**
     * Unlike ChatJobTest's list, Clear empties it and Insert is ignored.
     */
    private class ChatList : OperatorCallback {
        val shown = CopyOnWriteArrayList<ChatItem>()
        override fun onOperator(operator: Operator) {
            when (operator) {
                is Operator.Append -> shown.addAll(operator.items)
                is Operator.Clear -> shown.clear()
                else -> {}
            }
        }
    }

    /** The video player's side: the listeners it calls back. */
    private class Player : PlaybackCallback {
        /**
         * The count of registered listeners shows whether the chat has registered itself with the
         * player and later let go.
         */
        val listeners = CopyOnWriteArrayList<PlayerListenerStub>()
        override fun onStart(playerListenerStub: PlayerListenerStub) { listeners.add(playerListenerStub) }
        override fun onStop(playerListenerStub: PlayerListenerStub) { listeners.remove(playerListenerStub) }
    }

    /**
     * Posts as the teacher over HTTP, so the message reaches the chat only through the room; any
     * status other than 200 throws.
     */
    private fun teacherPosts(roomId: String, text: String) {
        val request = Request.Builder().url(ClassroomTestRoom.server.url() + "/classroom/chat/v1/post_message/")
            .header("Classroom-Token", "user_id=${ClassroomTestRoom.TEACHER_ID};room_id=$roomId;token=")
            .post(RequestBody.create(MediaType.get("application/x-protobuf"),
                PostMessageRequest.Builder().room_id(roomId).content(text).build().encode())).build()
        OkHttpClient().newCall(request).execute().use { check(it.code() == 200) }
    }

    @Test
    fun aSeekBackEmptiesTheChatListAndAForwardSeekKeepsIt() {
        val roomId = ClassroomTestRoom.start("Replay chat")
        val room = InteractTestRoom(roomId,
            mapOf("chat" to ChatChannelMessageDecoder(), "group_state" to GroupStateDecoder()),
            mapOf("chat" to ChatFsmFieldDecoder()))
        // The group manager gets its repository and room id before it is entered into the room.
        val groups = GroupStateManager(room.dispatcher)
        groups.messageRepo = MessageRepository()
        groups.roomId = roomId
        val service = room.enter(groups)
        val player = Player()
        // Dependencies are passed as providers in the factory's order; the session factory's
        // instance serves as the ServerTimeSource.
        val chat = ImServiceFactory.create(Provider<RoomService> { service }, Provider { roomId },
            Provider<ServerTimeSource> { SessionFactory.getInstance().get() }, Provider<MessageDispatcher> { room.dispatcher },
            Provider<RoomStateObserver> { groups }, Provider<MultiFieldSubscriber> { room.fsm },
            Provider { ClassroomConfig2.instance.context }, Provider { ClassroomConfig2.instance.networkService },
            Provider<PlaybackCallback> { player }).get()
        val list = ChatList()
        // start() comes before the callback is registered, as in ChatJobTest.
        chat.start()
        chat.addOperatorCallback(Operator.Clear::class.java, ChatItemFilter.DEFAULT_FILTER, list)
        // start() must have registered exactly one player listener.
        assertEquals(1, player.listeners.size)

        teacherPosts(roomId, "Page 12")
        idleUntil { list.shown.size == 1 }
        // First argument false, position 60_000L: the list must keep "Page 12".
        player.listeners.forEach { it.onSeekComplete(false, 60_000L) }
        teacherPosts(roomId, "Page 13")
        // The post after the seek is still appended to the kept list.
        idleUntil { list.shown.size == 2 }
        assertEquals(listOf("Page 12", "Page 13"), list.shown.map { it.content })

        // The items LiveData is checked right away, so it must empty synchronously, while the
        // Clear reaching the list may come later, hence idleUntil.
        player.listeners.forEach { it.onSeekComplete(true, 0L) }
        assertEquals(emptyList<ChatItem>(), chat.getChatItemsLiveData().value)
        idleUntil { list.shown.isEmpty() }

        // release() must call onStop, which leaves no registered listener.
        chat.release()
        assertTrue(player.listeners.isEmpty())
    }
}
