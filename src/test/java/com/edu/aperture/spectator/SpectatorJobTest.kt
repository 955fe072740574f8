package com.edu.aperture.spectator

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.MessageTag
import com.edu.classroom.RtcMessageSender
import com.edu.classroom.message.fsm.FsmMarker
import com.edu.classroom.rtc.RtcTestRoom
import com.edu.classroom.rtc.api.UserStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/**
 * The spectator's state manager as a member of the room (built by its component's factory):
 * entering a live room tells it which RTC room each room type pushes to.
 */
@RunWith(RobolectricTestRunner::class)
class SpectatorJobTest {

    @Test
    fun enteringALiveRoomMapsItsRtcRoomTypeToTheRoomToPushTo() {
        val room = RtcTestRoom(ClassroomTestRoom.start("Spectators 1"))
        val sender = object : RtcMessageSender {
            override fun sendMessageToUser(uid: String, messageTag: MessageTag, content: String, flag: Boolean, extraFlag: Boolean) {}
            override fun sendMessageBatch(uid: String, messageTag: MessageTag, list: List<UserStream>) {}
            override fun sendMessage(uid: String, messageTag: MessageTag, userStream: UserStream) {}
            override fun sendMessageWithFlags(uid: String, messageTag: MessageTag, flag: Boolean, extraFlag: Boolean) {}
        }
        val spectator = SpectatorFactory.create(Provider<FsmMarker> { object : FsmMarker {} }, Provider<RtcMessageSender> { sender }).get()

        val live = room.enter(emptyList(), listOf(spectator))

        // the room's one RTC room (the classroom's id, as the server gives it) under its type
        assertEquals(listOf(room.roomId), spectator.roomToPushMap.values.toList())
        await(live.exitRoom())
    }
}
