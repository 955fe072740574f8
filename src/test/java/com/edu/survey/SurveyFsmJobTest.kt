/*
 * Feeds encoded state-machine messages through MessageDispatcher2 into an FsmFieldStore and checks
 * what a subscriber to the survey field receives. The dispatcher decodes messages whose msgType is
 * "fsm" with FsmDecoder. The store passes the survey field's bytes to the field decoder from
 * SurveyHelperFactory. The repository and room name are injected into the store, and the
 * subscriber is registered, before any message is sent.
 */
package com.edu.survey

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmCoordinatorInjector
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.FsmFieldStore
import com.edu.classroom.message.repo.MessageRepository
import com.edu.survey.decoder.SurveyHelperFactory
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.survey.SurveyData
import edu.drariza.survey.SurveyType
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The survey's field of the room's state machine, decoded by the decoder the component registers
 * under "survey": a survey turned on arrives with its data, one turned off with none.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyFsmJobTest {

    @Test
    fun aSurveyTurnedOnArrivesWithItsDataAndOneTurnedOffWithout() {
        val roomId = ClassroomTestRoom.start("survey room")
        val decoders: Map<String, MessageDecoder<*>> = mapOf("fsm" to FsmDecoder())
        val dispatcher = MessageDispatcher2(decoders)
        val fieldDecoders: Map<String, FsmFieldDecoder<*, *>> = mapOf("survey" to SurveyHelperFactory.getInstance().get())
        val store = FsmFieldStore(dispatcher, fieldDecoders)
        FsmCoordinatorInjector.injectRepository(store, MessageRepository())
        FsmCoordinatorInjector.injectName(store, roomId)
        // A concurrent list, since the test thread polls it while the subscriber callback adds to
        // it. Null updates are skipped, so only real field states are counted.
        val seen = CopyOnWriteArrayList<Pair<FsmField.FieldStatus, String?>>()
        store.subscribeSingle<CommonFieldData<SurveyData?>>("test", "survey") {
            if (it != null) seen.add(it.status to it.data?.survey_id)
        }

        send(dispatcher, roomId, 1, FsmField.FieldStatus.SurveyOn, SurveyData.Builder().survey_id("s-7").survey_type(SurveyType.values()[0]).build())
        // Waits for the first update before sending the second, so the two arrive in order.
        idleUntil { seen.isNotEmpty() }
        send(dispatcher, roomId, 2, FsmField.FieldStatus.SurveyOff, SurveyData.Builder().survey_id("s-7").build())
        idleUntil { seen.size == 2 }

        // The off state arrives with null data, even though its message carried an encoded survey
        // id.
        assertEquals(listOf(FsmField.FieldStatus.SurveyOn to "s-7", FsmField.FieldStatus.SurveyOff to null), seen.toList())
    }

    private fun send(dispatcher: MessageDispatcher2, roomId: String, seq: Long, status: FsmField.FieldStatus, data: SurveyData) {
        // The same seq goes on the room message and on the survey field. The field's data is the
        // encoded SurveyData wrapped as a ByteString.
        val fsm = Fsm.Builder().room_id(roomId).seq_id(seq).room_status(Fsm.RoomStatus.DuringTeaching)
            .survey(FsmField.Builder().seq_id(seq).status(status).data(ByteString.of(*data.encode())).build())
            .build()
        val message = ClassroomMessage()
        // The type must match the "fsm" key of the decoder map, the only decoder the dispatcher
        // was given.
        message.msgType = "fsm"
        message.payloadBytes = fsm.encode()
        dispatcher.dispatchMessage(message)
    }
}
