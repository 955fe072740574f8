/*
 * During playback, keeps the inherited rotate state in step with the player. start and stop attach
 * and detach a play status listener, which records the latest message time from onPlayTime. On a
 * successful seek, the listener clears userMap and lastSeqId, then fetches the "student_list"
 * message for the new position in a coroutine and passes it to the user info provider. Completion
 * clears the same state without a fetch.
 */
package com.edu.aperture

import com.edu.classroom.ApertureProvider
import com.edu.classroom.decoder.StageDecoder
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageProvider
import com.edu.classroom.playback.PlayStatusListener
import com.edu.classroom.playback.log.PlaybackLog
import com.edu.classroom.playback.player.PlayerHandler
import com.edu.classroom.room.module.RoomContext
import com.edu.classroom.user.api.UserInfoProvider
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Completable
import kotlinx.coroutines.launch

class PlaybackRotateApertureFsmManagerImpl(messageDispatcher: MessageDispatcher,
                                           stageDecoder: StageDecoder,
                                           apertureProvider: ApertureProvider,
                                           userInfoManager: UserInfoProvider) : RotateApertureFsmManagerImpl(messageDispatcher, stageDecoder, apertureProvider, userInfoManager) {

    /**
     * Both must be assigned before use: playerHandler before start or stop, and messageProvider
     * before a successful seek triggers a fetch.
     */
    lateinit var playerHandler: PlayerHandler
    lateinit var messageProvider: MessageProvider
    /**
     * Message time from the latest onPlayTime callback, added to the seek time when fetching.
     */
    private var seekOffset = 0L

    private val playStatusListener = RotatePlayStatusListener(userInfoManager)

    override fun stop(result: RoomContext): Completable {
        playerHandler.removePlayStatusListener(playStatusListener)
        return Completable.complete()
    }

    override fun start(): Completable {
        playerHandler.addPlayStatusListener(playStatusListener)
        return Completable.complete()
    }

    private inner class RotatePlayStatusListener(private val userInfoManager: UserInfoProvider) : PlayStatusListener() {
        override fun onPlayTime(teacherId: String, index: Int, msgTime: Long) {
            seekOffset = msgTime
        }

        override fun onSeek(success: Boolean, time: Long) {
            if (success) {
                PlaybackLog.info("rotate playStatusListener onSeek success")
                // Cleared before the fetch, so entries from before the seek are not kept.
                userMap.clear()
                lastSeqId = 0
                launch {
                    try {
                        // The fetch time is the seek time plus the last play time; for example, a
                        // seek to 5000 after a play time of 1200 fetches at 6200. A null result
                        // leaves the student list unchanged.
                        val studentListChannelData = messageProvider.fetchMessage("student_list", time + seekOffset) as StudentListChannelData?
                        studentListChannelData?.let {
                            userInfoManager.updateStudentList(it)
                        }
                        PlaybackLog.info("now rotate seek : $studentListChannelData")
                    } catch (e : Exception) {
                        // Any exception from the fetch, the cast or the update ends up here and is
                        // only logged.
                        PlaybackLog.error("student_list message fetch crash e : $e")
                    }

                }
            }

        }

        /**
         * Clears the same state as a seek but fetches nothing.
         */
        override fun onComplete() {
            PlaybackLog.info("rotate playStatusListener onComplete")
            userMap.clear()
            lastSeqId = 0
        }
    }
}
