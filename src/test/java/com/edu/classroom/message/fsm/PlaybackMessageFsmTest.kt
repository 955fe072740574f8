/*
 * Builds a PlaybackMessageFsm directly over a fake player registry and a dispatcher that decodes
 * user_state. It records the camera flag of each user_camera_state that it delivers. States 5, 3
 * and 6 are sent in turn, and seq 3 must be dropped. A successful seek then lets seq 3 apply, and
 * releaseSync must remove the fsm's player listener.
 */
package com.edu.classroom.message.fsm

import android.app.Application
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.player.PlayerEventListener
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.UserStateDecoder
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerRegistry
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** The user's state during playback: older states are dropped, until a seek takes the video back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackMessageFsmTest {
    /**
     * Each delivered camera_open value in order, written by the subscriber and polled by the test
     * thread.
     */
    private val cameras = CopyOnWriteArrayList<Boolean?>()

    /**
     * The camera state's version is set to the seq as well, so both numbers order the states the
     * same way.
     */
    private fun userState(seq: Long, cameraOpen: Boolean) = ClassroomMessage().apply {
        msgType = "user_state"
        payloadBytes = UserState.Builder().seq_id(seq).user_camera_state(
            UserCameraState.Builder().camera_open(cameraOpen).version(seq.toInt()).build()
        ).build().encode()
    }

    /** Lets the dispatch of the messages sent so far run (ten turns of the main looper). */
    private fun settle() {
        // A dropped message produces no delivery to wait for, so ten polls give it time to be
        // processed.
        var turns = 0
        idleUntil { ++turns > 10 }
    }

    @Test
    fun aSeekLetsTheEarlierStateApplyAgain() {
        val players = Players()
        val dispatcher = MessageDispatcher2(mapOf("user_state" to UserStateDecoder()))
        val fsm = PlaybackMessageFsm(players, dispatcher)
        fsm.subscribe3<UserCameraState>("test", "user_camera_state") { cameras.add(it.camera_open) }

        dispatcher.dispatchMessage(userState(5, true))
        idleUntil { cameras == listOf(true) }
        // Seq 3 is older than the applied 5, so it must not be delivered.
        dispatcher.dispatchMessage(userState(3, false))
        settle()
        // Seq 6 is newer and delivers true again, which shows that no false from seq 3 came in
        // between.
        dispatcher.dispatchMessage(userState(6, true))
        idleUntil { cameras.size == 2 }
        assertEquals("an older state was applied", listOf(true, true), cameras)

        // A successful seek to 0 makes seq 3 acceptable again.
        players.listeners.forEach { it.onSeekComplete(true, 0L) }
        dispatcher.dispatchMessage(userState(3, false))
        idleUntil { cameras.size == 3 }
        assertEquals(false, cameras.last())

        // The check on the next line runs immediately, so the listener has to be gone as soon as
        // releaseSync returns.
        fsm.releaseSync()
        assertEquals(emptyList<PlayerListener>(), players.listeners)
    }

    private class Players : PlayerListenerRegistry {
        val listeners = CopyOnWriteArrayList<PlayerListener>()
        override fun addPlayerListener(playerListener: PlayerListener) { listeners.add(playerListener) }
        override fun removePlayerListener(playerListener: PlayerListener) { listeners.remove(playerListener) }
        override fun addPlayerEventListener(listener: PlayerEventListener) {}
        override fun removePlayerEventListener(listener: PlayerEventListener) {}
    }
}
