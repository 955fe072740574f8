/*
 * Replays stored classroom messages in step with a video position. startPlayback records the
 * recording start timestamp, saves the info blocks, loads the stored playback info for this room
 * and user (or builds a default), and resolves the start position. It then runs
 * buildPlaybackChain, which writes to the data source, clears messages, saves the entity and
 * seeks. seekTo turns every later updatePosition call into a dispatch of the messages between the
 * previous and the new timestamp. startPlayback must come first, because the timestamp used by
 * updatePosition and seekTo is only set there; stop saves the position and ends the dispatch
 * subscription.
 */
package com.edu.classroom.message.repo

import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.datasource.MessageDataSource
import com.edu.classroom.message.repo.dao.LastPlayRecord
import com.edu.classroom.message.repo.dao.PlaybackInfoDao
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import kotlin.properties.Delegates

class PlaybackController @Inject constructor(
  @Named
  private val roomId: String,
  @Named
  private val userId: String,
  private val dispatcher: MessageDispatcher,
  private val playbackInfoDao: PlaybackInfoDao,
  val dataSource: MessageDataSource,
  @Named
  private val fixedPosition: Long
) {

  /**
   * 直播开始时的录制时间戳，单位：毫秒
   */
  private var videoStartRecordTs: Long by Delegates.notNull()

  /**
   * Holds the range-dispatch subscription from seekTo; each seek replaces it, and stop disposes
   * it.
   */
  private var disposable: Disposable? = null

  /**
   * Emits absolute timestamps from updatePosition; a PublishSubject keeps no history, so positions
   * sent before seekTo subscribes are lost.
   */
  private var currentPosition = PublishSubject.create<Long>()

  /**
   * 从开播到指定时间点的相对位置（不是时间戳，单位是毫秒）
   */
  private var position = -1

  fun startPlayback(
    videoStartTs: Long,
    roomMessageUrl: String,
    selfMessageUrl: String?,
    chatInfoBlocks: List<ChatInfoBlock>,
    boardInfoBlocks: List<BoardInfoBlock>
  ): Completable {
    // Reading videoStartRecordTs before this line throws IllegalStateException, because it is a
    // Delegates.notNull property.
    videoStartRecordTs = videoStartTs

    dataSource.saveInfoBlocks(chatInfoBlocks, boardInfoBlocks)
    val emptySelfUrl = ""
    val defaultPlaybackInfo = PlaybackInfoEntity(
        roomId = roomId,
        userId = userId,
        roomMessageUrl = roomMessageUrl,
        selfMessageUrl = selfMessageUrl ?: emptySelfUrl
    )
    // When no row is stored for this room and user, the default entity is used, with a null
    // selfMessageUrl replaced by "".
    return playbackInfoDao.getPlaybackInfo(roomId, userId)
        .defaultIfEmpty(defaultPlaybackInfo)
        .subscribeOn(Schedulers.io())
        .flatMapCompletable {
          position = resolvePosition(it.playbackState)
          it.lastPlayPosition = System.currentTimeMillis()
          // The relative position becomes absolute, e.g. a start of 1000000 ms plus a position of
          // 5000 gives 1005000.
          it.updateTime = videoStartRecordTs + position
          buildPlaybackChain(
              it,
              roomMessageUrl,
              selfMessageUrl
          )
        }
        .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Messages are dispatched only if seekTo has already subscribed to currentPosition and the new
   * timestamp is later than the previous one.
   */
  fun updatePosition(pos: Int) {
    position = pos
    val updateTime = videoStartRecordTs + pos
    currentPosition.onNext(updateTime)
  }

  /**
   * 该方法需要在 [startPlayback] 方法之后调用
   */
  fun seekTo(ts: Long): Completable {
    disposable?.run {
      if (!this.isDisposed) {
        dispose()
      }
    }
    MessageLog.d("seekTo ts:$ts")
    // buffer(2, 1) pairs each timestamp with the one before it, e.g. 10000 then 12000 gives
    // [10000, 12000], and messages in that range are loaded and dispatched; backward or unchanged
    // moves are filtered out.
    disposable = currentPosition
        .buffer(2, 1)
        .doOnNext {
          MessageLog.d("message position: [${it[0]}, ${it[1]}]")
        }
        .filter {
          it[0] < it[1]
        }
        .flatMapSingle {
          dataSource.loadMessagesInRange(it[0], it[1])
        }
        .flatMapIterable { it }
        .subscribe({
          dispatcher.dispatchMessage(it)
        }, {
          MessageLog.e("get message error", it)
        })

    // Seek 到 2s 的消息
    val prefetchTimestamp = videoStartRecordTs + (if (ts > 2000L) ts else 2000L)
    position = ts.toInt()
    // The range subscription above is live at once, but this prefetch load and dispatch run only
    // when the returned Completable is subscribed.
    return dataSource.loadMessages(prefetchTimestamp)
        .doOnSuccess {
          it.forEach { message ->
            dispatcher.dispatchMessage(message)
          }
        }.ignoreElement()
  }

  /**
   * 快速回到起点
   */
  fun reset() {
    position = 0
    // The returned Completable is subscribed and then forgotten, so the caller gets no completion
    // signal.
    seekTo(0L).subscribe()
  }

  fun stop() {
    // position stays at -1 until startPlayback or updatePosition sets it, so a stop before then
    // saves nothing.
    if (position >= 0) {
      RxUtils.wrapCompletable(
        playbackInfoDao.saveLastPlayRecord(
            LastPlayRecord(
                room_id = roomId,
                user_id = userId,
                last_play_position = position
            )
        )
      ).subscribe()
    }
    disposable?.run {
      if (!isDisposed) {
        dispose()
      }
    }
  }

  // A positive injected position overrides the stored one
  private fun resolvePosition(defaultPosition: Int): Int {
    // e.g. a fixedPosition of 30000 starts at 30000 whatever was stored; 0 or less falls back to
    // the stored state.
    return if (fixedPosition > 0) {
      fixedPosition.toInt()
    } else defaultPosition
  }

  private fun saveIfChanged(entity: PlaybackInfoEntity): Completable {
    // Only finished or playing entities are written; any other state completes without a database
    // write.
    return if (entity.isFinished || entity.isPlaying) {
      playbackInfoDao.savePlaybackInfo(entity)
    } else {
      Completable.complete()
    }
  }

  private fun buildPlaybackChain(
    entity: PlaybackInfoEntity,
    roomMessageUrl: String,
    selfMessageUrl: String?
  ): Completable {
    // Kotlin evaluates seekTo as soon as this chain is built, so its range subscription starts
    // right away; only its prefetch waits until the concurrent insert and update, then the clear
    // and the save, have completed in that order.
    return Completable.mergeArray(
        dataSource.insertPlaybackInfo(entity, roomMessageUrl),
        dataSource.updatePlaybackInfo(entity, selfMessageUrl ?: "")
    )
        .andThen(dataSource.clearMessages())
        .andThen(saveIfChanged(entity))
        .andThen(seekTo(resolvePosition(entity.playbackState).toLong()))
  }
}
