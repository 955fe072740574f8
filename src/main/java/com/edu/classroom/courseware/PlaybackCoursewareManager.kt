/*
 * Keeps interactive courseware in step with a recorded class during playback. Player callbacks and
 * room entry track a playback position (timeOffset) and a teacher start time, and their sum is the
 * timestamp used to query "interactive_status" messages. reset subscribes the player listener and
 * the keynotePage observer, and stop unsubscribes both and clears the page and sequence state.
 * When an observed page carries a new sequence id, the latest matching status is fetched off the
 * main thread and dispatched. Its seq_id is then remembered so the same status is not fetched
 * twice.
 */
package com.edu.classroom.courseware

import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.courseware.api.interactive.isInteractiveType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.message.MessageFetcher
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines launched here run in MainScope, so fetch results are dispatched on the main thread.
 */
@ClassroomScope
class PlaybackCoursewareManager @Inject constructor(
    @param:Named
    private val roomId: String,
    private var playStatusHandler: PlaybackCallback
) : BaseCoursewareManager(roomId), RoomLifecycleCallbacks, CoroutineScope {

    companion object

    @Inject
    lateinit var messageProvider: MessageFetcher

    private var teacherStartTime: Long = 0

    private var timeOffset: Long = 0

    private var currentPage: KeynotePage? = null

    /**
     * Seq id of the last status dispatched or loaded; null means none, so any positive page id
     * counts as new.
     */
    private var lastSequenceId: Long? = null

    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val playbackListener = object : PlayerListenerStub() {
        override fun onPlayerStart() {
            super.onPlayerStart()
            // Playback restarts at zero, so the query timestamp falls back to teacherStartTime
            // alone.
            timeOffset = 0
        }

        override fun onProgress(seconds: Int) {
            super.onProgress(seconds)
            timeOffset = seconds.toLong()
        }

        override fun onSeekComplete(success: Boolean, pos: Long) {
            super.onSeekComplete(success, pos)
            timeOffset = pos
            // The remembered id no longer matches the new position, so clearing it lets the next
            // page event fetch again even for an id already seen.
            lastSequenceId = null
        }

        override fun onTeacherChanged(teacherId: String, type: Int, startTime: Long) {
            teacherStartTime = startTime
        }
    }

    private val pageObserver = Observer<KeynotePage> { onPageChanged(it) }

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            stop()
        }
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.fromAction {
            val roomInfo = result as? PlaybackRoomInfo ?: return@fromAction
            // Only a later start time replaces the current one: with 1000 stored, a room value of
            // 900 is ignored and 1200 is taken.
            val startTime = roomInfo.teacherVideoInfo.start_time.takeIf { it > teacherStartTime }
            startTime?.let { teacherStartTime = startTime }
            val lastPlayPosition = roomInfo.lastPlayPosition?.toLong()
            // The same rule applies to position: the last play position is restored only if it is
            // ahead of the tracked offset.
            if (lastPlayPosition != null && lastPlayPosition > timeOffset) {
                timeOffset = lastPlayPosition
            }
        }
    }

    override fun reset() {
        super.reset()
        playStatusHandler.onStart(playbackListener)
        // observeForever has no lifecycle owner, so the observer stays attached until stop removes
        // it.
        keynotePage.observeForever(pageObserver)
    }

    override fun start() {
        super.start()
        callback?.onPrepareSuccess()
    }

    override fun stop() {
        super.stop()
        lastSequenceId = null
        currentPage = null
        playStatusHandler.onStop(playbackListener)
        keynotePage.removeObserver(pageObserver)
    }

    private fun registerPageListener() {
        CoursewareLogger.d("PlaybackCoursewareManager syncCurrentStatusMessage teacherStartTime:$teacherStartTime")
        launch {
            try {
                // Exceptions rethrown by the fetch are caught here and only printed, so a failed
                // lookup dispatches nothing.
                val messageStruct = getLatestInteractiveStatusAsync()
                dispatchInteractiveStatus(messageStruct)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun getLatestInteractiveStatusAsync(): InteractiveStatusInfo? {
        // Example: teacherStartTime 1000 and timeOffset 30 give 1030, the time passed to
        // fetchMessages.
        val currentTime = timeOffset + teacherStartTime
        CoursewareLogger.d("PlaybackCoursewareManager getLatestInteractiveStatusMessageAsync currentTime:$currentTime")
        var interactiveStatus: InteractiveStatusInfo? = null
        try {
            withContext(Dispatchers.IO) {
                // The page type is read once before the loop, so a page change during the fetch
                // does not change the filter.
                val isCocos = keynotePage.value?.pageType == FileType.FileTypeCocos
                var offset = 0
                val limit = 50
                // Page through the messages until one matches the current page's sync type
                while (true) {
                    // Messages are requested in batches of 50 at offsets 0, 50, 100 and so on,
                    // until a batch is null or empty.
                    val messages = messageProvider.fetchMessages(
                            "interactive_status",
                            currentTime, limit, offset)
                    if (messages.isNullOrEmpty()) {
                        break
                    }
                    // any stops at the first match and leaves interactiveStatus holding it. A
                    // cocos page needs a cocos sync type, and any other page needs a non-cocos
                    // one.
                    if (messages.any {
                                interactiveStatus = InteractiveStatusInfo.ADAPTER.decode(it.payloadPb)
                                if (isCocos) interactiveStatus?.sync_data_type == SyncDataType.SyncDataTypeCocos else interactiveStatus?.sync_data_type != SyncDataType.SyncDataTypeCocos
                            }) {
                        break
                    }
                    // No match was found in this batch, so the last decoded message is discarded
                    // before the next one is fetched.
                    interactiveStatus = null
                    offset += limit
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CoursewareLogger.e("get Interactive status fail", e)
            throw e
        }
        // The result is handed back on the main thread.
        return withContext(Dispatchers.Main) {
            interactiveStatus
        }
    }

    fun loadInteractiveStatus(onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit) {
        launch {
            try {
                getLatestInteractiveStatusAsync().let {
                    it?.run {
                        // Remembering the seq id keeps a later page event with the same id from
                        // fetching again.
                        lastSequenceId = seq_id
                    }
                    // onLoad gets the status, which is null when nothing matched, with no error,
                    // or gets null with the exception.
                    onLoad(it, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onLoad(null, e)
            }
        }
    }

    override fun dispatchInteractiveStatus(
        info: InteractiveStatusInfo?
    ) {
        super.dispatchInteractiveStatus(info)
        // A null info clears lastSequenceId.
        lastSequenceId = info?.seq_id
    }

    private fun onPageChanged(keynotePage: KeynotePage?) {
        // Cocos pages use cocosSeqId, other interactive types use interactiveSeqId, and every
        // other page gets 0, which never triggers a fetch.
        val newId: Long = if (keynotePage?.pageType == FileType.FileTypeCocos) {
            keynotePage?.cocosSeqId ?: 0
        } else if (keynotePage?.pageType?.let { isInteractiveType(it) } == true && keynotePage != null) {
            keynotePage.interactiveSeqId
        } else {
            0
        }
        Logger.d("PlaybackCoursewareManager", "init lastSequenceId:$lastSequenceId, new SeqId:$newId, fileType:${keynotePage?.pageType}")
        // A fetch needs a positive id that differs from the remembered one, and a page equal to
        // the one recorded before it. With lastSequenceId 5, id 7 fetches and id 5 does not. Right
        // after stop, currentPage is null, so the first page is only recorded.
        if (newId > 0 && (lastSequenceId == null || newId != lastSequenceId) &&
                keynotePage == currentPage) {
            registerPageListener()
        }
        currentPage = keynotePage
    }
}
