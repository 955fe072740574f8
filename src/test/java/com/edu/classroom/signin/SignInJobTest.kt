/*
 * Tests sign-in end to end. An InteractTestRoom decodes "sign_statistic" messages and the "sign"
 * fsm field, and a LiveSignIn built on its fsm and dispatcher has its state and statistic streams
 * collected before the room is entered. The teacher's field changes drive the state list, and
 * submissions go to the server through SignApiImpl.
 */
package com.edu.classroom.signin

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.signin.codec.SignFsmFieldDecoder
import com.edu.classroom.signin.codec.SignStatisticDecoder
import com.edu.classroom.signin.data.SignApiImpl
import com.edu.classroom.signin.state.SignInState
import edu.drariza.common.ErrNo
import edu.drariza.common.FsmField
import edu.drariza.signin.Scene
import edu.drariza.signin.SignStatistic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** Sign-in the teacher opens reaches the student through the room's fsm; the student signs in. */
@RunWith(RobolectricTestRunner::class)
class SignInJobTest {
    /**
     * Instance fields, so each test method, which gets a new instance under JUnit, starts with
     * empty lists. They are copy-on-write because subscribers may add while tests poll.
     */
    private val states = CopyOnWriteArrayList<SignInState>()
    private val statistics = CopyOnWriteArrayList<SignStatistic>()

    /**
     * Subscribes before enter() so that states emitted while entering are also captured.
     */
    private fun signInRoom(name: String): Pair<InteractTestRoom, LiveSignIn> {
        val room = InteractTestRoom(ClassroomTestRoom.start(name),
            mapOf("sign_statistic" to SignStatisticDecoder()), mapOf("sign" to SignFsmFieldDecoder()))
        val signIn = LiveSignIn(room.roomId, SignApiImpl(), room.fsm, room.dispatcher)
        signIn.getSignInStates().subscribe { states.add(it) }
        signIn.getSignStatistics().subscribe { statistics.add(it) }
        room.enter()
        return room to signIn
    }

    @Test
    fun openedSignInIsShownAndTheStudentSignsInOnce() {
        val (room, signIn) = signInRoom("Sign 1")
        // The payload is empty; the field's status alone opens the sign-in.
        room.teacherSetsField("sign", FsmField.FieldStatus.SignOn.value, ByteArray(0))
        idleUntil { states.lastOrNull() == SignInState.SIGN_ON && signIn.getSignInEnabled().value == true }
        // Before submitting, the server's record shows no submission.
        assertEquals(false, await(signIn.getSignRecord(room.roomId, Scene.SceneLive)).has_submitted)

        assertEquals(ErrNo.SUCCESS, await(signIn.submitSignIn(room.roomId, Scene.SceneLive)).err_no)

        // Only one submission was made, so the count is 1 and the only item is this user.
        idleUntil { statistics.isNotEmpty() }
        assertEquals(1, statistics.last().sign_cnt)
        assertEquals(ClassroomTestRoom.USER_ID, statistics.last().user_sign_item_list[0].user_id)
        assertEquals(true, await(signIn.getSignRecord(room.roomId, Scene.SceneLive)).has_submitted)

        room.teacherSetsField("sign", FsmField.FieldStatus.SignOff.value, ByteArray(0))
        // last() is used here because states already holds SIGN_ON.
        idleUntil { states.last() == SignInState.SIGN_OFF }
    }

    @Test
    fun signingInBeforeTheTeacherOpensItIsRefused() {
        val (room, signIn) = signInRoom("Sign 2")
        // test() subscribes at once; awaitTerminalEvent waits at most 10 ms per check and turns
        // true once the call has ended, in success or error.
        val observer = signIn.submitSignIn(room.roomId, Scene.SceneLive).test()
        idleUntil { observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        observer.assertError { it is ApiServerException }
        // A refused submission sends no statistic.
        assertTrue(statistics.isEmpty())
    }
}
