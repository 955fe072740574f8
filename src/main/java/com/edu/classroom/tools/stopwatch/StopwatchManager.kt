/*
 * Subscribes to the "stopwatch" field through MultiFieldSubscriber when the room is entered. Each
 * non-null update is converted into a StopwatchData and sent into a conflated channel from a
 * coroutine on Dispatchers.Default. On room exit, the channel is closed and the subscription is
 * disposed. onRoomEntered must run before onRoomExit, or there is no subscription to dispose.
 * Missing values in an update fall back to an empty id, zero numbers and the OFF state.
 */
package com.edu.classroom.tools.stopwatch

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.FsmField.FieldStatus
import edu.drariza.stopwatch.StopwatchFsmData
import edu.drariza.stopwatch.StopwatchPositionPoint
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.launch

@ClassroomScope
class StopwatchManager @Inject constructor(
    private val fsmManager: MultiFieldSubscriber
) : RoomLifecycleCallbacks, StopwatchApi, CoroutineScope {

    private var disposable: Disposable? = null
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val tag = "StopwatchManager"
    /**
     * Conflated, so it keeps only the latest snapshot. A send never suspends, and a slow reader
     * sees just the newest state, not every update.
     */
    private val eventChannel by lazy { Channel<StopwatchData>(Channel.CONFLATED) }

    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        return Completable.fromAction { subscribeFsm() }
    }

    private fun subscribeFsm() {
        disposable = fsmManager.subscribeSingle<CommonFieldData<StopwatchFsmData?>>(tag, "stopwatch") { fsmData ->
            fsmData ?: return@subscribeSingle
            // Sending happens in a coroutine within the MainScope but on Dispatchers.Default, so
            // the subscription callback returns without waiting for the send.
            launch(Dispatchers.Default) {
                try {
                    eventChannel.send(toStopwatchData(fsmData.data, fsmData.status))
                } catch (e: ClosedSendChannelException) {
                    // channel already closed by stop()
                }
            }
        }
    }

    private fun toStopwatchData(
        data: StopwatchFsmData?,
        status: FieldStatus
    ): StopwatchData {

        val state = toState(status)
        val id = data?.stopwatch_id ?: ""
        val beginTimeStamp = data?.begin_ts_ms ?: 0L
        // With null data, every field gets its default, e.g. an id of "", a begin timestamp and
        // duration of 0, and positions at (0, 0, 0).
        val duration = data?.duration_second ?: 0L
        val topLeft: StopwatchPosition = toPosition(data?.position?.top_left)
        val bottomRight: StopwatchPosition = toPosition(data?.position?.bottom_right)
        return StopwatchData(
            state, id, beginTimeStamp, duration, topLeft,
            bottomRight
        )
    }

    private fun toPosition(point: StopwatchPositionPoint?): StopwatchPosition {
        val x = point?.x ?: 0
        val y = point?.y ?: 0
        val z = point?.z ?: 0
        return StopwatchPosition(x, y, z)
    }

    /**
     * Only StopwatchOn maps to ON; StopwatchOff and any other status map to OFF.
     */
    private fun toState(status: FieldStatus): StopwatchState {
        return when (status) {
            FieldStatus.StopwatchOn -> StopwatchState.STOPWATCH_STATE_ON
            FieldStatus.StopwatchOff -> StopwatchState.STOPWATCH_STATE_OFF
            else -> StopwatchState.STOPWATCH_STATE_OFF
        }
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction { disposeSubscription() }
    }

    private fun disposeSubscription() {
        // Closing the channel first makes any still-pending launched send throw
        // ClosedSendChannelException, which subscribeFsm catches.
        eventChannel.close()
        // The safe calls skip disposal when no subscription was ever made, and the check avoids
        // disposing twice.
        if (disposable?.isDisposed != true) {
            disposable?.dispose()
        }
    }

}
