/*
 * Adapts the rotating aperture state machine to playback by listening to the player rather than
 * live signalling. Entering the room registers one player listener and exiting unregisters the
 * same instance. Completion or a successful seek clears the base class's per-user state and
 * sequence id. A seek also fetches the student list for the new position in a coroutine,
 * offsetting the player time by the time of the last teacher change. That offset is shared state,
 * written by onTeacherChanged and read during the seek.
 */
package com.edu.aperture

import com.edu.classroom.RtcMessageSender
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.MessageFetcher
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.log.PlaybackLogger
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.user.api.StudentListController
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Completable
import javax.inject.Inject
import kotlinx.coroutines.launch

@ClassroomScope
class PlaybackApertureController @Inject constructor(fsmManager: MultiFieldSubscriber, apertureProvider: RtcStateProvider, userInfoManager: StudentListController, messageMergeManager: RtcMessageSender) : RotateApertureFsmManagerImpl(fsmManager, apertureProvider, userInfoManager, messageMergeManager) {
    /**
     * Field-injected, so both fields are only usable after injection and before onRoomEntered.
     */
    @Inject
    lateinit var playerHandler: PlaybackCallback
    @Inject
    lateinit var messageProvider: MessageFetcher

    /**
     * Time of the most recent teacher-change message, used as the base for seek-time lookups; it
     * starts at 0.
     */
    private var lastSeekTime: Long = 0

    private val playStatusListener = object : PlayerListenerStub() {
        override fun onComplete() {
            PlaybackLogger.info("rotate playStatusListener onComplete")
            // Completion clears the tracked user state and sequence id so a later replay starts
            // without stale state.
            lastUserState.clear()
            lastSeqId = 0L
        }


        override fun onSeekComplete(success: Boolean, curTime: Long) {
            // A failed seek keeps the current state unchanged.
            if (!success) return
            PlaybackLogger.info("rotate playStatusListener onSeek success")
            lastUserState.clear()
            lastSeqId = 0L
            mutableStatus.postValue(true)
            // The fetch runs asynchronously, so the student list may update after other callbacks
            // have run.
            launch {
                try {
                    // The lookup time is curTime plus lastSeekTime: with curTime 5000 and
                    // lastSeekTime 120000, the block at 125000 is requested.
                    val streamData = messageProvider.fetchBlock(
                            "student_list",
                            curTime + lastSeekTime
                    ) as StudentListChannelData?
                    streamData?.let { data ->
                        userInfoManager.updateStudentList(data)
                    }
                    PlaybackLogger.info("now rotate seek : $streamData")
                } catch (e: Exception) {
                    // Any fetch or cast failure is logged and swallowed, so the seek itself still
                    // counts as done.
                    PlaybackLogger.error("student_list message fetch crash e : $e")
                }
            }
        }

        override fun onTeacherChanged(teacherId: String, messageSeq: Int, messageTime: Long) {
            // Only the message time is kept; the teacher id and sequence are dropped.
            lastSeekTime = messageTime
        }
    }

    override fun onRoomExit(): Completable {
        // The same listener instance registered in onRoomEntered is handed back here, so it must not
        // be replaced in between.
        playerHandler.onStop(playStatusListener)
        return Completable.complete()
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        playerHandler.onStart(playStatusListener)
        return Completable.complete()
    }
}
