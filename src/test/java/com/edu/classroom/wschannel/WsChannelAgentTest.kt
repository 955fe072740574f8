package com.edu.classroom.wschannel

import android.app.Application
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.wschannel.api.WsChannelListener
import com.edu.classroom.wschannel.event.ConnectionState
import com.edu.classroom.wschannel.event.ConnectionStateEvent
import com.edu.classroom.wschannel.model.WsChannelMsg
import edu.drariza.channel.ChannelMessage
import edu.drariza.common.Fsm
import edu.drariza.room.StartRoomRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The long-lived channel (frontier): a websocket to the server replacement that hands the room's
 * messages to the channel's listeners as they are sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WsChannelAgentTest {
    @Test
    fun aMessageSentToTheRoomReachesTheListenersOfItsChannel() {
        val roomId = ClassroomTestRoom.start("Biology 5")
        val states = CopyOnWriteArrayList<ConnectionState>()
        val messages = CopyOnWriteArrayList<WsChannelMsg>()
        val listener = object : WsChannelListener {
            override fun onMessage(wsChannelMsg: WsChannelMsg?) {
                // A null message is dropped, so the list only holds delivered messages.
                wsChannelMsg?.let { messages.add(it) }
            }

            override fun onEvent(connectionState: ConnectionStateEvent, trace: JSONObject?) {
                states.add(connectionState.state)
            }
        }
        val channelId = 7
        WsChannelAgent.registerListener(channelId, listener)
        // The agent is called on its name rather than on an instance, so a connection stays open
        // until disconnect is called.
        WsChannelAgent.connect(
            WsRequestInfo.Builder.create(channelId).setAid(1128).setFpid(9).setAppKey("classroom-key")
                .setDeviceId("device-1").setInstallId("install-1").setVersionCode(100)
                .setUrls(listOf(ClassroomTestRoom.server.url().replace("http://", "ws://") + "/classroom/channel/v1/ws/"))
                .addQueryParam("room_id", roomId).build()
        )
        // Waits both for the CONNECTED event and for the agent to report the channel connected.
        idleUntil { states.contains(ConnectionState.CONNECTED) && WsChannelAgent.isConnected(channelId) }

        ClassroomTestRoom.teacherCall("/classroom/room/v1/start_room/", StartRoomRequest(roomId).encode())

        idleUntil { messages.isNotEmpty() }
        // The frame payload is a ChannelMessage whose msg_type is "fsm"; its own payload is an
        // Fsm, which must show DuringTeaching once start_room has run.
        val message = ChannelMessage.ADAPTER.decode(messages[0].payload)
        assertEquals("fsm", message.msg_type)
        assertEquals(Fsm.RoomStatus.DuringTeaching, Fsm.ADAPTER.decode(message.payload).room_status)
        assertEquals(channelId, messages[0].channelId)
        // The listener is unregistered and the channel closed here, because the agent outlives
        // this test.
        WsChannelAgent.unregisterListener(channelId, listener)
        WsChannelAgent.disconnect(channelId)
    }

    @Test
    fun aChannelWhoseFirstConnectLackedTheDeviceIdConnectsOnceItIsGiven() {
        val roomId = ClassroomTestRoom.start("Biology 6")
        // Uses channel 8, so this test does not meet the channel 7 of the other test.
        val channelId = 8
        val info = { deviceId: String ->
            WsRequestInfo.Builder.create(channelId).setAid(1128).setFpid(9).setAppKey("classroom-key")
                .setDeviceId(deviceId).setInstallId("install-1").setVersionCode(100)
                .setUrls(listOf(ClassroomTestRoom.server.url().replace("http://", "ws://") + "/classroom/channel/v1/ws/"))
                .addQueryParam("room_id", roomId).build()
        }
        // Building or connecting with an empty device id throws IllegalArgumentException before
        // any socket is opened.
        assertThrows(IllegalArgumentException::class.java) { WsChannelAgent.connect(info("")) }

        WsChannelAgent.connect(info("device-1"))
        idleUntil { WsChannelAgent.isConnected(channelId) }
        WsChannelAgent.disconnect(channelId)
    }
}
