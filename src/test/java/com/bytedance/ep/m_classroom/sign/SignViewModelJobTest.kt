/*
 * Builds a sign-in view model over an InteractTestRoom whose decoders read the sign field and the
 * sign statistics, then enters the room. It checks the state flags the model reaches after
 * loadSignRecord, both with and without an opened sign-in.
 */
package com.bytedance.ep.m_classroom.sign

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.signin.LiveSignIn
import com.edu.classroom.signin.codec.SignFsmFieldDecoder
import com.edu.classroom.signin.codec.SignStatisticDecoder
import com.edu.classroom.signin.data.SignApiImpl
import com.edu.classroom.signin.state.SignInState
import edu.drariza.common.FsmField
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The classroom's sign-in screen state: the sign-in the teacher opens is offered to a student who
 * has not signed in, and signing in moves the screen's flags to "submitted" (or "failed").
 */
@RunWith(RobolectricTestRunner::class)
class SignViewModelJobTest {
    private fun signIn(name: String): Pair<InteractTestRoom, SignViewModel> {
        // The decoders are keyed by the names sign_statistic and sign, which the room's messages
        // and state machine use.
        val room = InteractTestRoom(ClassroomTestRoom.start(name),
            mapOf("sign_statistic" to SignStatisticDecoder()), mapOf("sign" to SignFsmFieldDecoder()))
        val viewModel = SignViewModel(LiveSignIn(room.roomId, SignApiImpl(), room.fsm, room.dispatcher), room.roomId)
        // The room is entered only after LiveSignIn has been given the room's state machine and
        // dispatcher.
        room.enter()
        return room to viewModel
    }

    @Test
    fun openedSignInIsOfferedAndSigningInIsSubmitted() {
        val (room, viewModel) = signIn("Sign screen 1")
        // The teacher sets the sign field to SignOn with an empty payload.
        room.teacherSetsField("sign", FsmField.FieldStatus.SignOn.value, ByteArray(0))
        idleUntil { viewModel.getSignInStateData().value == SignInState.SIGN_ON }

        viewModel.loadSignRecord(room.roomId)
        // Waits until the flags move off 16, then checks the value they reached.
        idleUntil { viewModel.getStateFlagsData().value != 16 }
        assertEquals(256, viewModel.getStateFlagsData().value)
        assertEquals(true, viewModel.getHasSubmitted())
    }

    @Test
    fun signingInBeforeItIsOpenedFails() {
        val (room, viewModel) = signIn("Sign screen 2")
        // No SignOn is set here, so the record is loaded before any sign-in is opened.
        viewModel.loadSignRecord(room.roomId)
        idleUntil { viewModel.getStateFlagsData().value != 16 }
        assertEquals(4096, viewModel.getStateFlagsData().value)
        assertEquals(false, viewModel.getHasSubmitted())
    }
}
