/*
 * Drives a field store directly. setUp starts a test room and builds a dispatcher with fsm and
 * fsm_version decoders. It then gives the store field decoders for room and audit_info, injects a
 * repository and the room id, and subscribes two recorders. Each test encodes Wire messages into
 * channel messages, dispatches them, and polls the recorders until the expected value shows up.
 * The assertions check the recorders' contents: which states were applied, in what order, and
 * which were skipped.
 */
package com.edu.classroom.message.fsm

import android.app.Application
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.decoder.FsmVersionDecoder
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.room.decoder.AuditInfoFsmFieldDecoder
import com.edu.classroom.room.decoder.RoomStatusFsmFieldDecoder
import com.squareup.wire.Message
import edu.drariza.common.Fsm
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.FsmField
import edu.drariza.common.FsmVersion
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The room's state machine: fsm messages from the channel, decoded per field, applied in the
 * order of their seq_id; a version ahead of it fetched from the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FsmFieldStoreTest {
    private lateinit var roomId: String
    private lateinit var dispatcher: MessageDispatcher2
    private lateinit var store: FsmFieldStore
    /**
     * Every delivered room status in arrival order; nulls are filtered out before the comparisons.
     */
    private val statuses = CopyOnWriteArrayList<Fsm.RoomStatus?>()
    /**
     * The stu_tips of each delivered audit_info field, in arrival order.
     */
    private val audits = CopyOnWriteArrayList<String?>()

    @Before
    fun setUp() {
        roomId = ClassroomTestRoom.start("History 6")
        val decoders: Map<String, MessageDecoder<*>> = mapOf("fsm" to FsmDecoder(), "fsm_version" to FsmVersionDecoder())
        dispatcher = MessageDispatcher2(decoders)
        val fieldDecoders: Map<String, FsmFieldDecoder<*, *>> =
            mapOf("room" to RoomStatusFsmFieldDecoder(), "audit_info" to AuditInfoFsmFieldDecoder())
        store = FsmFieldStore(dispatcher, fieldDecoders)
        // The repository and the name are injected before any subscription; the name is the test
        // room whose server properties the third test sets.
        FsmCoordinatorInjector.injectRepository(store, MessageRepository())
        FsmCoordinatorInjector.injectName(store, roomId)
        store.subscribeSingle<RoomFieldData>("test", "room") { statuses.add(it?.status) }
        store.subscribeSingle<CommonFieldData<FsmAuditInfoData>>("test", "audit_info") { audits.add(it?.data?.stu_tips) }
    }

    /**
     * Wraps a Wire message as a channel message of the given type, so it goes through the
     * dispatcher's decoder for that type.
     */
    private fun send(type: String, message: Message<*, *>) {
        val channelMessage = ClassroomMessage()
        channelMessage.msgType = type
        channelMessage.payloadBytes = message.encode()
        dispatcher.dispatchMessage(channelMessage)
    }

    /**
     * The room status and the audit field share one seq; the audit data is an encoded
     * FsmAuditInfoData nested as bytes inside the field.
     */
    private fun fsm(seq: Long, status: Fsm.RoomStatus, audit: String) = Fsm.Builder().room_id(roomId).seq_id(seq)
        .room_status(status)
        .audit(FsmField.Builder().seq_id(seq).data(ByteString.of(*FsmAuditInfoData.Builder().stu_tips(audit).build().encode())).build())
        .build()

    @Test
    fun statesApplyInTheOrderOfTheirSequenceAndAnOlderOneIsDropped() {
        // Seq 2 is applied first, so the seq 1 sent after it is older and must be dropped, while
        // seq 3 applies.
        send("fsm", fsm(2, Fsm.RoomStatus.DuringTeaching, "ok"))
        idleUntil { statuses.contains(Fsm.RoomStatus.DuringTeaching) }
        send("fsm", fsm(1, Fsm.RoomStatus.BeforeTeaching, "ok"))
        send("fsm", fsm(3, Fsm.RoomStatus.AfterTeaching, "ok"))
        idleUntil { statuses.contains(Fsm.RoomStatus.AfterTeaching) }

        // BeforeTeaching is absent because the seq 1 state never reached the subscriber.
        assertEquals(listOf(Fsm.RoomStatus.DuringTeaching, Fsm.RoomStatus.AfterTeaching), statuses.filterNotNull())
    }

    @Test
    fun aFieldThatDidNotChangeIsNotDeliveredAgain() {
        // Seq 2 repeats this audit text and only changes the status; seq 3 keeps the status and
        // only changes the audit.
        send("fsm", fsm(1, Fsm.RoomStatus.BeforeTeaching, "under review"))
        idleUntil { audits.contains("under review") }
        send("fsm", fsm(2, Fsm.RoomStatus.DuringTeaching, "under review"))
        idleUntil { statuses.contains(Fsm.RoomStatus.DuringTeaching) }
        send("fsm", fsm(3, Fsm.RoomStatus.DuringTeaching, "passed"))
        idleUntil { audits.contains("passed") }

        // The repeated "under review" carried by seq 2 is not delivered a second time.
        assertEquals(listOf("under review", "passed"), audits.filterNotNull())
        // Seq 3's status equals seq 2's, so it too appears only once.
        assertEquals(listOf(Fsm.RoomStatus.BeforeTeaching, Fsm.RoomStatus.DuringTeaching), statuses.filterNotNull())
    }

    @Test
    fun aVersionAheadOfTheStateFetchesTheLatestStateFromTheServer() {
        val room = ClassroomTestRoom.room(roomId)
        // The server holds seq 7 in AfterTeaching, ahead of the seq 1 state applied next.
        room.addProperty("status", Fsm.RoomStatus.AfterTeaching.value)
        room.addProperty("fsm_seq", 7)
        send("fsm", fsm(1, Fsm.RoomStatus.BeforeTeaching, "ok"))
        idleUntil { statuses.contains(Fsm.RoomStatus.BeforeTeaching) }

        // Version 7 is ahead of the store's seq 1; AfterTeaching can only come from the server,
        // since no fsm message sent here carries it.
        send("fsm_version", FsmVersion.Builder().seq_id(7).build())

        idleUntil { statuses.contains(Fsm.RoomStatus.AfterTeaching) }
    }
}
