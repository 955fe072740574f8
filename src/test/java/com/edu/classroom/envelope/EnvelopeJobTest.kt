/*
 * Wires a student's envelope manager to an InteractTestRoom and checks the snapshots it publishes
 * as the teacher changes the room's "envelope" fsm field. envelopeRoom builds the room with the
 * envelope decoder and subscribes a snapshot list before entering. newRoomWithCombos seeds the
 * server's combo-stage config for a fresh room. Opening goes straight through IEnvelopeApi, so the
 * server decides the coin amount and whether an open is allowed. A second envelopeRoom on the same
 * room id reads the state the server kept, as another device would.
 */
package com.edu.classroom.envelope

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.envelope.api.EnvelopeSnapshot
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.IEnvelopeApi
import com.edu.classroom.envelope.decoder.EnvelopeFactory
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory
import com.edu.classroom.envelope.remote.EnvelopeRepositoryImpl
import com.google.gson.JsonParser
import edu.drariza.common.FsmField
import edu.drariza.envelope.CurrencyType
import edu.drariza.envelope.EnvelopeFsmData
import edu.drariza.envelope.EnvelopeReceiveRequest
import edu.drariza.envelope.EnvelopeType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * A red envelope the teacher sends reaches the student through the room's fsm; the student opens
 * it once, and the coins of the combo stage reached are kept for them.
 */
@RunWith(RobolectricTestRunner::class)
class EnvelopeJobTest {
    /**
     * The subscription is made before room.enter so no snapshot emitted on entering is lost;
     * snapshots collects every state in order, and the tests read the last one.
     */
    private fun envelopeRoom(roomId: String, snapshots: MutableList<EnvelopeSnapshot>): InteractTestRoom {
        // The "envelope" fsm field is decoded by the envelope factory's decoder; get()!! fails at
        // once if the factory yields null.
        val room = InteractTestRoom(roomId, fieldDecoders = mapOf("envelope" to EnvelopeFactory.create().get()!!))
        val envelopes = EnvelopeManagerFactory.newEnvelopeManager(roomId, room.fsm, EnvelopeRepositoryImpl())
        envelopes.getEnvelopeInfo().subscribe { snapshots.add(it) }
        room.enter(envelopes)
        return room
    }

    /**
     * A stage is reached by its least combo count: 1 hit gives 5 coins, 3 give 10, 7 give 15. For
     * example, 8 hits pass 7, so stage 3 pays 15.
     */
    private fun newRoomWithCombos(name: String): String {
        val roomId = ClassroomTestRoom.start(name)
        // The table is keyed by room_id, so every room started here gets its own config row.
        ClassroomTestRoom.server.store().table("classroom_envelope_config", "room_id").insert(JsonParser.parseString(
            """{"room_id": $roomId, "prepare_second_cnt": 3, "batter_second_cnt": 5, "stages": [
                {"stage_num": 1, "least_batter_cnt": 1, "currency_cnt": 5},
                {"stage_num": 2, "least_batter_cnt": 3, "currency_cnt": 10},
                {"stage_num": 3, "least_batter_cnt": 7, "currency_cnt": 15}]}""").asJsonObject)
        return roomId
    }

    /**
     * Always sends the same envelope "e1" with the same payload; only the field status differs
     * between calls.
     */
    private fun InteractTestRoom.sendEnvelope(status: FsmField.FieldStatus) = teacherSetsField("envelope", status.value,
        EnvelopeFsmData("e1", EnvelopeType.EnvelopeFix, CurrencyType.CurrencyTypeGold, "Well done!", 1000L).encode())

    @Test
    fun aSentEnvelopeIsShownOpenedOnceAndKeptAsReceived() {
        val roomId = newRoomWithCombos("Envelope 1")
        val snapshots = CopyOnWriteArrayList<EnvelopeSnapshot>()
        val room = envelopeRoom(roomId, snapshots)
        // EnvelopeOn is what brings the envelope up as UNRECEIVED for the student.
        room.sendEnvelope(FsmField.FieldStatus.EnvelopeOn)
        idleUntil { snapshots.isNotEmpty() }
        assertEquals(EnvelopeState.UNRECEIVED, snapshots.last().state)
        assertEquals("e1", snapshots.last().data.envelopeId)

        // 8 combos is at least stage 3's 7, so the receipt is 15 coins.
        val opened = await(IEnvelopeApi.api.receiveEnvelope(EnvelopeReceiveRequest(roomId, "e1", 8)))
        assertEquals(15L, opened.user_envelope_receive_info.receive_amount)
        // A second open with 20 combos returns without error and reports the same 15 kept for this
        // user.
        val again = await(IEnvelopeApi.api.receiveEnvelope(EnvelopeReceiveRequest(roomId, "e1", 20)))
        assertEquals(15L, again.user_envelope_receive_info.receive_amount)

        // EnvelopeOff must turn the latest snapshot to OFF.
        room.sendEnvelope(FsmField.FieldStatus.EnvelopeOff)
        idleUntil { snapshots.last().state == EnvelopeState.OFF }

        // in the class on another device, the same envelope shows as received
        val elsewhere = CopyOnWriteArrayList<EnvelopeSnapshot>()
        // A fresh manager with its own snapshot list on the same room id.
        val later = envelopeRoom(roomId, elsewhere)
        later.sendEnvelope(FsmField.FieldStatus.EnvelopeOn)
        // An OFF snapshot left from the earlier off state does not end the wait; only a later
        // non-OFF snapshot does.
        idleUntil { elsewhere.isNotEmpty() && elsewhere.last().state != EnvelopeState.OFF }
        // RECEIVED instead of UNRECEIVED, because the server kept this user's earlier open.
        assertEquals(EnvelopeState.RECEIVED, elsewhere.last().state)
    }

    @Test
    fun anEnvelopeThatIsNotOnCannotBeOpened() {
        val roomId = newRoomWithCombos("Envelope 2")
        // The room is entered but the envelope is never sent, so it is not on when the open is
        // tried.
        envelopeRoom(roomId, CopyOnWriteArrayList())
        // test() subscribes a TestObserver; idleUntil keeps pumping in 10 ms waits until the call
        // ends.
        val observer = IEnvelopeApi.api.receiveEnvelope(EnvelopeReceiveRequest(roomId, "e1", 3)).test()
        idleUntil { observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        // The refusal surfaces as ApiServerException, not as a receipt with zero coins.
        observer.assertError { it is ApiServerException }
    }
}
