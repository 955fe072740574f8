/*
 * Serves board packets and images to doodle callers. Packet requests go through the injected
 * repository as RxJava streams, and their results or errors are passed to a DoodleLoadCallback.
 * Image fetches run as coroutines that decode through PictureDownloadManager. All subscriptions
 * share one CompositeDisposable and all image jobs share one scope, so release() stops both
 * together.
 */
package com.edu.classroom.board

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.board.repo.BoardPacketRepository
import com.edu.classroom.doodle.callback.DoodleLoadCallback
import com.edu.classroom.doodle.callback.DoodleRemoteService
import com.edu.classroom.doodle.callback.ImageLoadCallback
import com.edu.classroom.doodle.model.DoodlePage
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BoardDataManager @Inject constructor() : DoodleRemoteService {

  @Inject
  internal lateinit var repo: BoardPacketRepository

  /**
   * 本地白板是否正在增量加载
   */
  override fun isLoading(): Boolean {
    // Returns the repository's incremental flag directly; nothing is cached here.
    return repo.isIncremental()
  }

  override fun uploadDoodle(
    boardId: String,
    roomId: String?,
    supplyMap: Map<String, List<Int>>,
    fetchPacketFromLocal: Boolean,
    listener: DoodleLoadCallback
  ) {
    // A null roomId becomes an empty string, and the subscription is kept so release() can dispose
    // it.
    disposables.add(repo.fetchPackets(roomId.orEmpty(), boardId, supplyMap, fetchPacketFromLocal)
        .subscribe({
          notifyBoardPacketsLoaded(listener, it)
        }, {
          notifyBoardError(listener, it)
        })
    )
  }

  override fun saveDoodle(
    boardId: String,
    pageId: String,
    roomId: String,
    maxPIdMap: Map<String, Int>,
    isLive: Boolean,
    listener: DoodleLoadCallback
  ) {
    // toMutableMap passes a fresh copy, so the repository can change it without touching the
    // caller's map.
    disposables.add(repo.fetchPacketsSince(roomId, boardId, maxPIdMap.toMutableMap(), isLive)
        .subscribe({
          notifyPacketsLoaded(listener, it)
        }, {
          notifyPacketError(listener, it)
        })
    )
  }

  override fun release() {
    // Running image jobs stop here, and later fetchImage launches on this scope are cancelled at
    // once; clear() disposes pending fetches but leaves the container usable.
    coroutineScope.cancel()
    pictureDownloadManager.release()
    disposables.clear()
  }

  private val disposables: CompositeDisposable by lazy {
    CompositeDisposable()
  }

  /**
   * SupervisorJob keeps one failed image job from cancelling the others.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

  private val pictureDownloadManager = PictureDownloadManager()

  override fun fetchImage(
    uri: String,
    callback: ImageLoadCallback
  ) {
    // Uncaught failures go to BoardDownloadExceptionHandler for logging. When networkHeaders.fetch
    // returns null, the raw uri is decoded instead, but the callback always reports the original
    // uri.
    coroutineScope.launch(BoardDownloadExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Default) {
      pictureDownloadManager.tryDecodeBitmap(ClassroomConfig2.instance.networkHeaders.fetch(uri) ?: uri, {
        callback.onImageLoaded(uri, it)
      }, {
        callback.onError(it)
      })
    }
  }

  private fun notifyPacketsLoaded(
    listener: DoodleLoadCallback?,
    packetList: List<*>
  ) {
    // The cast needs the repository to emit an ArrayList; any other List type throws
    // ClassCastException.
    listener?.onLoaded(packetList as ArrayList<DoodlePage>)
  }

  private fun notifyBoardError(
    listener: DoodleLoadCallback?,
    throwable: Throwable
  ) {
    listener?.onError(throwable)
  }

  private fun notifyPacketError(
    listener: DoodleLoadCallback?,
    throwable: Throwable
  ) {
    listener?.onError(throwable)
  }

  private fun notifyBoardPacketsLoaded(
    listener: DoodleLoadCallback?,
    boardPacketList: List<*>
  ) {
    listener?.onLoaded(boardPacketList as ArrayList<DoodlePage>)
  }
}
