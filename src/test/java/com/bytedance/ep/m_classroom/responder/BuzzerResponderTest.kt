/*
 * Runs the buzzer from the teacher's field to the student's won result. The test room's FSM
 * decodes the "buzzer" field. A BuzzerManagerImpl is built on that FSM, entered with the room and
 * started. BuzzerResponder hosts its dialog in a bare fragment. When the teacher turns the buzzer
 * on, the dialog appears, and the test waits for the buzzer to show after the count-down. It then
 * presses and releases the buzzer, and expects one winning result for the listener and for the
 * dialog text.
 */
package com.bytedance.ep.m_classroom.responder

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.buzzer.fsm.BuzzerFsmFieldDecoder
import com.edu.classroom.buzzer.manager.BuzzerManagerFactory
import com.edu.classroom.buzzer.manager.BuzzerManagerImpl
import com.edu.classroom.buzzer.repository.BuzzerRepositoryImpl
import edu.drariza.buzzer.BuzzerFSMStatusMessage
import edu.drariza.buzzer.BuzzerStatusType
import edu.drariza.common.FsmField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The classroom screen that hosts the buzzer (BaseClassroomFragment gives it itself). */
class BuzzerHostFragment : Fragment() {
    /**
     * A plain empty layout is enough for the host, whose child fragment manager holds the dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

/**
 * The teacher opens a buzzer: the classroom's BuzzerResponder shows the buzzer board; the student
 * presses and releases the buzzer, the answer reaches the server, and the won result shows.
 */
@RunWith(RobolectricTestRunner::class)
class BuzzerResponderTest {
    /**
     * Each test gets its own resumed activity, which close() tears down.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    @Test
    fun theTeachersBuzzerShowsTheBoardAndTheReleasedAnswerWinsIt() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Buzzer board"), fieldDecoders = mapOf("buzzer" to BuzzerFsmFieldDecoder()))
        // The manager listens on the room's FSM, the same one teacherSetsField updates.
        val manager: BuzzerManagerImpl = BuzzerManagerFactory.newInstance(BuzzerRepositoryImpl(), room.fsm)
        room.enter(manager)
        // The business config keeps the buzzer off (BuzzerConfig.enabled is false): started by hand.
        manager.start()
        val host = BuzzerHostFragment()
        // commitNow attaches the host at once, so the responder can use its child fragment
        // manager.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val results = mutableListOf<Boolean>()
        BuzzerResponder(activity, manager, host, room.roomId, false, object : BuzzerResponder.ResponderOperationListener {
            override fun onAnswerResult(isWinner: Boolean) {
                results += isWinner
            }
        }).start()

        // Status BuzzerBegin with buzzer "buzzer-1" set to BuzzerOn starts the buzzer for the
        // student.
        room.teacherSetsField(
            "buzzer", FsmField.FieldStatus.BuzzerBegin.value,
            BuzzerFSMStatusMessage.Builder().buzzer_id("buzzer-1").status(BuzzerStatusType.BuzzerOn).build().encode()
        )
        // The dialog is found under its own tag in the host's child fragments.
        idleUntil { host.childFragmentManager.findFragmentByTag(ResponderFragmentDialog.getTag()) != null }
        val view = (host.childFragmentManager.findFragmentByTag(ResponderFragmentDialog.getTag()) as ResponderFragmentDialog).requireView()
        // The count-down plays first, then the buzzer comes in.
        val buzzer = view.findViewById<View>(R.id.act_responder_down)
        idleUntil { buzzer.visibility == View.VISIBLE }

        // Both events share the same down time, with the release 50 ms later, as one gesture.
        val t = SystemClock.uptimeMillis()
        buzzer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        buzzer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The release goes to the server, and its answer reaches the listener asynchronously.
        idleUntil { results.isNotEmpty() }
        assertEquals(listOf(true), results)
        // The dialog is looked up again before reading the shown result.
        val shown = (host.childFragmentManager.findFragmentByTag(ResponderFragmentDialog.getTag()) as ResponderFragmentDialog).requireView()
        assertEquals(
            activity.getString(R.string.classroom_responder_result_myself),
            shown.findViewById<TextView>(R.id.tv_result_name).text.toString()
        )
    }
}
