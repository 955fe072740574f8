/*
 * Drives playback of recorded room messages through the injected controller and exposes the
 * injected dispatcher to other classes. On room entry it registers itself as a player listener and
 * builds chat and board block lists with full URLs. It then starts the controller with those lists
 * and reports success or failure to the monitor. While the room is open, player progress, player
 * start and finished seeks keep the controller in step. On exit it stops the controller,
 * unregisters and releases the dispatcher.
 */
package com.edu.classroom.message

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.message.repo.PlaybackController
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerRegistry
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.playback.ChatBlock
import edu.drariza.playback.PlaybackMessageBlock
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class PlaybackMessageManager @Inject constructor(
    override val dispatcher: MessageDispatcher,
    private val messageRepo: PlaybackController
) : DispatcherProvider, PlayerListener, RoomLifecycleCallbacks {

    /**
     * Set by field injection after construction. It must be set before either room callback runs,
     * or accessing it throws.
     */
    @Inject
    lateinit var syncPlayStatusManager: PlayerListenerRegistry

    /**
     * The controller stops first, then the listener is removed so no more progress or seek
     * callbacks reach it. Finally the dispatcher's observers are cleared and its scope is
     * cancelled.
     */
    override fun onRoomExit(): Completable {
        messageRepo.stop()

        syncPlayStatusManager.removePlayerListener(this)
        dispatcher.release()

        return Completable.complete()
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        syncPlayStatusManager.addPlayerListener(this)
        // The provider must be a PlaybackRoomInfo. Otherwise the cast throws from this call itself
        // rather than through the returned Completable, so onInitFailed is not reached.
        val playbackInfo = result as PlaybackRoomInfo
        val startTime = playbackInfo.teacherVideoInfo.start_time

        val roomMessageUrl: String = playbackInfo.roomMessageUrl
        val chatPrefix = playbackInfo.chatInfo.link_prefix
        val boardPrefix = playbackInfo.boardInfo.link_prefix
        // May be null and is passed to the controller unchanged.
        val selfMessageUrl: String? = playbackInfo.selfMessageUrl


        val chatPlaybackBlocks: MutableList<ChatInfoBlock> = mutableListOf()
        // Each block's URL is the prefix joined to its key, so prefix "p/" and key "k1" give
        // "p/k1". Start and end times and block order are kept.
        playbackInfo.chatInfo.blocks.forEach { chatBlock: ChatBlock ->
            val playbackMessageBlock = ChatInfoBlock(
                chatPrefix + chatBlock.block_key,
                chatBlock.start_time,
                chatBlock.end_time
            )
            chatPlaybackBlocks.add(playbackMessageBlock)
        }

        val boardPlaybackBlocks: MutableList<BoardInfoBlock> = mutableListOf()
        playbackInfo.boardInfo.blocks.forEach { boardBlock: PlaybackMessageBlock ->
            val playbackMessageBlock = BoardInfoBlock(
                boardPrefix + boardBlock.block_key,
                boardBlock.start_time,
                boardBlock.end_time
            )
            boardPlaybackBlocks.add(playbackMessageBlock)
        }

        // Completion is logged and reported as 0, while failure is reported as 1 by onInitFailed.
        // doOnError does not consume the error, so it still reaches the subscriber.
        return messageRepo.startPlayback(
            startTime,
            roomMessageUrl,
            selfMessageUrl,
            chatPlaybackBlocks,
            boardPlaybackBlocks,
        ).doOnComplete {
            MessageLog.i("PlaybackMessageManager.onEnterRoom.inited")
            SdkMonitor.reportPlaybackMessage(0)
        }.doOnError { onInitFailed(it) }
    }

    private fun onInitFailed(t: Throwable) {
        MessageLog.e("PlaybackMessageManager.onEnterRoom.initFail", t)
        SdkMonitor.reportPlaybackMessage(1)
    }

    override fun onRoomStart() = super.onRoomStart()

    override fun onRoomStop() = super.onRoomStop()

    /**
     * Each time the player starts, the controller is reset.
     */
    override fun onPlayerStart() {
        messageRepo.reset()
    }

    override fun onStateChanged(state: Int) = super.onStateChanged(state)

    override fun onSeekComplete(finished: Boolean, positionMs: Long) {
        // An unfinished seek leaves the controller at its current position.
        if (!finished) {
            return
        }
        // Errors from the seek result are logged here.
        messageRepo.seekTo(positionMs).subscribe({}, { MessageLog.e("PlaybackMessageManager.onSeekComplete.seekFail", it) })
    }

    override fun onTeacherChanged(teacherId: String, status: Int, currentMs: Long) {
        super.onTeacherChanged(teacherId, status, currentMs)
    }

    override fun onProgress(currentMs: Int) {
        // Forwards the player's current position in milliseconds on every progress tick.
        messageRepo.updatePosition(currentMs)
    }

    /**
     * This and the following player callbacks do nothing for message playback.
     */
    override fun onPlayerPause() {}

    override fun onPlayerResume() {}

    override fun onPlayerReady() {}

    override fun onVolumeChanged(newVolume: Float) {}

    override fun onBufferingChanged(isBuffering: Boolean) {}

    override fun onPlayerError(error: PlayerException) {}
}
