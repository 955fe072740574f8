/*
 * Opens a recorded classroom by requesting playback info from the server and reading the user's
 * last play position from local storage, then combines both into a PlaybackRoomContext. The two
 * sources are zipped, so the context is built only after both succeed. An error from the server
 * request or from the ready check fails the whole entry. Leaving needs no server call. The small
 * private objects supply the error, validation and logging callbacks for these chains.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.message.repo.db.playback.PlaybackDao
import com.edu.classroom.room.RoomEventTracker
import com.edu.classroom.room.module.PlaybackRoomContext
import com.edu.classroom.room.module.RoomContext
import com.edu.classroom.room.repo.api.PlaybackRoomApi
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.EnterPlaybackRequest
import edu.drariza.playback.EnterPlaybackResponse
import edu.drariza.room.ClientType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PlaybackRoomRepository(
    private val retrofit: NetworkMonitor,
    private val playbackDao: PlaybackDao
) : RoomRepository {
    private val roomApi by lazy { retrofit.create(PlaybackRoomApi::class.java) }

    override fun enterRoom(roomId: String, clientType: ClientType?): Single<RoomContext> {
        // A response whose ready flag is false becomes an IllegalStateException before zipping, so
        // no context is built for it.
        return roomApi.enterPlayback(EnterPlaybackRequest(roomId))
            .onErrorResumeNext(ErrorResponseMapper)
            .doOnSuccess(ReadyValidator)
            .zipWith(
                queryLastPlayPosition(roomId),
                BiFunction<EnterPlaybackResponse, Int, RoomContext> { response, position ->
                    response.toPlaybackInfo(position)
                }
            )
    }

    override fun exitRoom(roomId: String, clientType: ClientType?): Completable {
        // Completes at once; nothing is sent to the server on exit.
        return Completable.complete()
    }

    /**
     * A missing chat becomes an empty ChatPlayback, and a missing self message room gives a null
     * link, while the room message link is read directly.
     */
    private fun EnterPlaybackResponse.toPlaybackInfo(queryPosition: Int) =
        PlaybackRoomContext(
            room_info,
            teacher_video_info,
            student_video_infos,
            msg_room.link,
            msg_self?.link,
            chat ?: createEmptyChat(),
            queryPosition,
            mark_list
        )

    private fun createEmptyChat(): ChatPlayback = ChatPlayback("", emptyList())

    private fun queryLastPlayPosition(roomId: String): Single<Int> {
        // The user id is read on each call, so the position belongs to whoever is logged in when
        // entering.
        val loginUserId = ClassroomConfig2.instance.accountInfo.userId()
        // A failed lookup yields position 0, so entering playback does not fail when no stored
        // position can be read.
        return playbackDao.queryLastPlayPosition(roomId, loginUserId)
            .onErrorReturnItem(0)
            .doOnSuccess(PlayPositionLogger)
            .doOnError(PlayPositionErrorLogger)
    }

    private object ErrorResponseMapper : Function<Throwable, SingleSource<out EnterPlaybackResponse>> {
        override fun apply(it: Throwable): SingleSource<EnterPlaybackResponse> {
            return Single.error(it)
        }
    }

    private object ReadyValidator : Consumer<EnterPlaybackResponse> {
        override fun accept(it: EnterPlaybackResponse) {
            if (!it.ready) {
                throw IllegalStateException("playback is not ready")
            }
        }
    }

    private object PlayPositionLogger : Consumer<Int> {
        override fun accept(it: Int) {
            RoomEventTracker.logger.log("last play position $it")
        }
    }

    private object PlayPositionErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            RoomEventTracker.logger.log("query last play position error", it)
        }
    }
}
