/*
 * Runs the buzzer manager over an InteractTestRoom whose fsm decodes the "buzzer" field, and
 * collects the states it emits and the answers to requestBuzzer. Each test enters the room with
 * the manager, starts it, has the teacher set the buzzer field, and waits on the last collected
 * state before asserting. Both lists are copy-on-write because subscriptions and callbacks fill
 * them while idleUntil reads them.
 */
package com.edu.classroom.buzzer

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.buzzer.fsm.BuzzerFsmFieldDecoder
import com.edu.classroom.buzzer.manager.BuzzerManagerFactory
import com.edu.classroom.buzzer.manager.BuzzerState
import com.edu.classroom.buzzer.manager.BuzzerStatus
import com.edu.classroom.buzzer.manager.BuzzerSwitch
import com.edu.classroom.buzzer.repository.BuzzerRepositoryImpl
import edu.drariza.buzzer.AnswerBuzzerResponse
import edu.drariza.buzzer.BuzzerAnswerType
import edu.drariza.buzzer.BuzzerFSMStatusMessage
import edu.drariza.buzzer.BuzzerStatusType
import edu.drariza.common.FsmField
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** The buzzer the teacher opens reaches the student through the room's fsm; the first answer gets it. */
@RunWith(RobolectricTestRunner::class)
class BuzzerJobTest {
    private val states = CopyOnWriteArrayList<BuzzerState>()
    private val answers = CopyOnWriteArrayList<AnswerBuzzerResponse>()

    /**
     * Field data for buzzer-1. studentId names the student who got the buzzer and stays empty
     * while no one has it.
     */
    private fun buzzer(status: BuzzerStatusType, studentId: String = "") =
        BuzzerFSMStatusMessage.Builder().buzzer_id("buzzer-1").status(status).student_id(studentId).build().encode()

    @Test
    fun theFirstAnswerGetsTheOpenBuzzer() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Buzzer 1"), fieldDecoders = mapOf("buzzer" to BuzzerFsmFieldDecoder()))
        val manager = BuzzerManagerFactory.newInstance(BuzzerRepositoryImpl(), room.fsm)
        manager.observeBuzzerStates().subscribe { states.add(it) }
        room.enter(manager)
        // The business config keeps the buzzer off (BuzzerConfig.enabled is false): started by hand.
        manager.start()

        // Opening the buzzer switches it on with its status still Unspecified, since no one has
        // answered yet.
        room.teacherSetsField("buzzer", FsmField.FieldStatus.BuzzerBegin.value, buzzer(BuzzerStatusType.BuzzerOn))
        idleUntil { states.lastOrNull()?.buzzerSwitch == BuzzerSwitch.BuzzerOn }
        assertEquals(BuzzerStatus.Unspecified, states.last().buzzerStatus)

        // The wait needs both the answer and the switch to BuzzerEnd before the checks that the
        // answer succeeded and that the state records this student's Get.
        manager.requestBuzzer(room.roomId, "buzzer-1", ClassroomTestRoom.USER_ID, { answers.add(it) }, null)
        idleUntil { answers.isNotEmpty() && states.last().buzzerSwitch == BuzzerSwitch.BuzzerEnd }
        assertEquals(BuzzerAnswerType.BuzzerAnswerSuccess, answers[0].buzzer_answer)
        assertEquals(BuzzerStatus.Get, states.last().buzzerStatus)
        assertEquals("buzzer-1", states.last().buzzerData.buzzerId)

        // A second answer finds the buzzer taken by this student.
        manager.requestBuzzer(room.roomId, "buzzer-1", ClassroomTestRoom.USER_ID, { answers.add(it) }, null)
        idleUntil { answers.size == 2 }
        // The second request is answered BuzzerAnswerEnd, not success.
        assertEquals(BuzzerAnswerType.BuzzerAnswerEnd, answers[1].buzzer_answer)
    }

    @Test
    fun anotherStudentsBuzzerIsMissedAndAClosedOneRefused() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Buzzer 2"), fieldDecoders = mapOf("buzzer" to BuzzerFsmFieldDecoder()))
        val manager = BuzzerManagerFactory.newInstance(BuzzerRepositoryImpl(), room.fsm)
        manager.observeBuzzerStates().subscribe { states.add(it) }
        room.enter(manager)
        manager.start()

        // Ending the buzzer with another student's id leaves this student with Miss.
        room.teacherSetsField("buzzer", FsmField.FieldStatus.BuzzerEnd.value, buzzer(BuzzerStatusType.BuzzerEnd, "student-2"))
        idleUntil { states.lastOrNull()?.buzzerSwitch == BuzzerSwitch.BuzzerEnd }
        assertEquals(BuzzerStatus.Miss, states.last().buzzerStatus)

        // Once the teacher has closed the buzzer, the wait confirms the switch is off before the
        // request, which is then answered BuzzerClosed.
        room.teacherSetsField("buzzer", FsmField.FieldStatus.BuzzerClose.value, buzzer(BuzzerStatusType.BuzzerOff))
        idleUntil { states.last().buzzerSwitch == BuzzerSwitch.BuzzerOff }
        manager.requestBuzzer(room.roomId, "buzzer-1", ClassroomTestRoom.USER_ID, { answers.add(it) }, null)
        idleUntil { answers.isNotEmpty() }
        assertEquals(BuzzerAnswerType.BuzzerClosed, answers[0].buzzer_answer)
    }
}
