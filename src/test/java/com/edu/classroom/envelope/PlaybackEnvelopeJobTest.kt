/*
 * Builds the playback envelope session through EnvelopeSessionFactory and passes every dependency
 * as a Provider, including Player. Entering the room registers one listener on Player. The
 * teacher's field update yields an UNRECEIVED snapshot. Calling that listener's seek callback must
 * turn the envelope OFF straight away. Exiting the room must unregister the listener. Player only
 * records listeners, so the test can fire player events itself.
 */
package com.edu.classroom.envelope

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.envelope.api.EnvelopeRepository
import com.edu.classroom.envelope.api.EnvelopeSnapshot
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.decoder.EnvelopeFactory
import com.edu.classroom.envelope.manager.EnvelopeSessionFactory
import com.edu.classroom.envelope.remote.EnvelopeRepositoryImpl
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.google.gson.JsonParser
import edu.drariza.common.FsmField
import edu.drariza.envelope.CurrencyType
import edu.drariza.envelope.EnvelopeFsmData
import edu.drariza.envelope.EnvelopeType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * A red envelope in a played-back class: shown unopened, put away when the video seeks, and the
 * player left on exit.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackEnvelopeJobTest {
    /** The video player's side: the listeners it calls back. */
    private class Player : PlaybackCallback {
        /**
         * A thread-safe list whose size shows registration: one listener after entering, none
         * after exit.
         */
        val listeners = CopyOnWriteArrayList<PlayerListenerStub>()
        /**
         * Called with the listener to add; onStop removes that same instance.
         */
        override fun onStart(playerListenerStub: PlayerListenerStub) { listeners.add(playerListenerStub) }
        override fun onStop(playerListenerStub: PlayerListenerStub) { listeners.remove(playerListenerStub) }
    }

    @Test
    fun anEnvelopeIsShownUnopenedAndPutAwayOnASeek() {
        val roomId = ClassroomTestRoom.start("Envelope playback")
        // A single-stage config; this test never opens the envelope, only shows it and seeks.
        ClassroomTestRoom.server.store().table("classroom_envelope_config", "room_id").insert(JsonParser.parseString(
            """{"room_id": $roomId, "prepare_second_cnt": 3, "batter_second_cnt": 5, "stages": [
                {"stage_num": 1, "least_batter_cnt": 1, "currency_cnt": 5}]}""").asJsonObject)
        val room = InteractTestRoom(roomId, fieldDecoders = mapOf("envelope" to EnvelopeFactory.create().get()!!))
        val player = Player()
        // Dependencies are handed in as providers in the factory's order; the repository provider
        // builds a new EnvelopeRepositoryImpl on each get.
        val envelopes = EnvelopeSessionFactory.create(Provider { roomId }, Provider<MultiFieldSubscriber> { room.fsm },
            Provider<EnvelopeRepository> { EnvelopeRepositoryImpl() }, Provider<PlaybackCallback> { player }).get()
        val snapshots = CopyOnWriteArrayList<EnvelopeSnapshot>()
        // Subscribed before entering, so the snapshots from entering onward are all recorded.
        envelopes.getEnvelopeInfo().subscribe { snapshots.add(it) }
        val service = room.enter(envelopes)
        // Entering must have registered exactly one player listener.
        assertEquals(1, player.listeners.size)

        room.teacherSetsField("envelope", FsmField.FieldStatus.EnvelopeOn.value,
            EnvelopeFsmData("e1", EnvelopeType.EnvelopeFix, CurrencyType.CurrencyTypeGold, "Well done!", 1000L).encode())
        idleUntil { snapshots.isNotEmpty() }
        assertEquals(EnvelopeState.UNRECEIVED, snapshots.last().state)

        // Listeners are called directly on the test thread, and the next line asserts without
        // idling, so the OFF snapshot has to be published synchronously.
        player.listeners.forEach { it.onSeekComplete(true, 0L) }
        assertEquals(EnvelopeState.OFF, snapshots.last().state)
        // The OFF snapshot still carries envelope e1's data, not an empty one.
        assertEquals("e1", snapshots.last().data.envelopeId)

        // exitRoom must call onStop, which leaves the listener list empty.
        await(service.exitRoom())
        assertEquals(emptyList<PlayerListenerStub>(), player.listeners)
    }
}
