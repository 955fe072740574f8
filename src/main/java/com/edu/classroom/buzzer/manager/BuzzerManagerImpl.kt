/*
 * Follows the classroom buzzer field of the room state machine and turns each relevant change into
 * a BuzzerState pushed to observers of observeBuzzerStates. Entering the room starts the
 * subscription only when the buzzer config is enabled, and exiting resets the cached data. The
 * last seen buzzer data, switch and status are cached so that each new message is compared against
 * them. A state is published only on a change, or once as an idle state. requestBuzzer forwards a
 * grab attempt to the repository and logs its outcome.
 */
package com.edu.classroom.buzzer.manager

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.buzzer.api.BuzzerLog
import com.edu.classroom.buzzer.repository.BuzzerRepository
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.message.fsm.CommonFieldData
import edu.drariza.buzzer.AnswerBuzzerResponse
import edu.drariza.buzzer.BuzzerFSMStatusMessage
import edu.drariza.buzzer.BuzzerStatusType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

open class BuzzerManagerImpl(
    private var buzzerRepo: BuzzerRepository,
    private var fsmManager: MultiFieldSubscriber
) :
    BuzzerManager {

    /**
     * Guards the one-time idle state in subscribeFsmStatus. clearState does not reset it, so after
     * re-entry no second idle state is sent.
     */
    private var initialized = false

    override fun onRoomStart() {
        super<BuzzerManager>.onRoomStart()
    }

    override fun onRoomStop() {
        super<BuzzerManager>.onRoomStop()
    }

    private val tag = "BuzzerManagerImpl"

    private val subject2 = lazy { PublishSubject.create<Int>() }

    open fun start() {
        subscribeFsmStatus()
    }

    open fun release4() {
        clearState()
    }

    /**
     * The work runs only when the returned Completable is subscribed. With the buzzer disabled,
     * nothing is subscribed and no states are ever emitted.
     */
    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.fromAction {
            if (ClassroomConfig2.instance.businessConfig.buzzerConfig.enabled) {
                start()
            }
        }
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            release4()
        }
    }


    private var subscription: Disposable? = null

    /**
     * These three caches stay null until the first message arrives, and they are the baseline for
     * change detection.
     */
    protected var info: BuzzerData? = null
    protected var buzzerSwitch: BuzzerSwitch? = null
    protected var buzzerStatus: BuzzerStatus? = null

    /**
     * A PublishSubject replays nothing, so an observer that subscribes late sees only states
     * emitted afterwards.
     */
    open val infoSubject: PublishSubject<BuzzerState> = PublishSubject.create<BuzzerState>()

    override fun observeBuzzerStates(): Observable<BuzzerState> {
        return infoSubject
    }

    /**
     * Nulling the caches makes the next message after re-entry count as changed, so it is
     * published.
     */
    private fun clearState() {
        subscription?.takeIf { !it.isDisposed }?.dispose()
        info = null
        buzzerSwitch = null
        buzzerStatus = null
    }

    // Follows the "buzzer" field of the room state machine and publishes a state whenever it changes;
    // the first message without a change (or without a buzzer id) publishes an idle state once.
    private fun subscribeFsmStatus() {
        fsmManager.observeSingle<CommonFieldData<BuzzerFSMStatusMessage>>(this.tag, "buzzer") { rawData ->
            rawData ?: return@observeSingle
            val data = rawData.data
            var dataChanged = false
            val buzzerId = data.buzzer_id
            // A null or empty id publishes an idle state once, with info holding that id. Later
            // idle messages are dropped without touching the caches.
            if (buzzerId.isNullOrEmpty()) {
                if (!initialized) {
                    initialized = true
                    info = BuzzerData().apply {
                        this.buzzerId = data.buzzer_id
                    }
                    publishState(info, BuzzerSwitch.BuzzerIdle, BuzzerStatus.Unspecified)
                }
                return@observeSingle
            }
            // When info is still null, any non-empty id differs from it, so the first real buzzer
            // message always counts as changed.
            if (info?.buzzerId != data.buzzer_id) {
                BuzzerLog.logNewBuzzerId(data.buzzer_id)
                dataChanged = true
            }

            info = BuzzerData().apply {
                this.buzzerId = data.buzzer_id
                this.studentId = data.student_id
                this.nickname = data.student_name
            }

            // An unknown or missing wire status maps to Unspecified. Every such message therefore
            // compares equal to the cached Unspecified switch.
            val newBuzzerSwitch = when (data.status) {
                null -> BuzzerSwitch.Unspecified
                BuzzerStatusType.BuzzerOn -> BuzzerSwitch.BuzzerOn
                BuzzerStatusType.BuzzerEnd -> BuzzerSwitch.BuzzerEnd
                BuzzerStatusType.BuzzerOff -> BuzzerSwitch.BuzzerOff
                BuzzerStatusType.BuzzerUnknown -> BuzzerSwitch.Unspecified
            }
            if (buzzerSwitch != newBuzzerSwitch) {
                dataChanged = true
            }
            buzzerSwitch = newBuzzerSwitch

            // For example, if the local user id is "u1", a student_id of "u1" gives Get, "u2"
            // gives Miss, and null or "" gives Unspecified.
            val newBuzzStatus = when {
                data.student_id == null -> BuzzerStatus.Unspecified
                data.student_id == "" -> BuzzerStatus.Unspecified
                data.student_id == ClassroomConfig2.instance.accountInfo.userId() -> BuzzerStatus.Get
                else -> BuzzerStatus.Miss
            }
            val statusChanged = buzzerStatus != newBuzzStatus
            buzzerStatus = newBuzzStatus
            if (statusChanged || dataChanged) {
                publishState(info, buzzerSwitch, buzzerStatus)
            } else {
                // This branch is reached only when nothing changed and no idle state has been sent
                // yet. It replaces info with one holding just the buzzer id, which drops the
                // student fields.
                if (!initialized) {
                    initialized = true
                    info = BuzzerData().apply {
                        this.buzzerId = data.buzzer_id
                    }
                    publishState(info, BuzzerSwitch.BuzzerIdle, BuzzerStatus.Unspecified)
                }
            }
        }
    }


    /**
     * If any argument is null, nothing is logged or emitted. The enum ordinals are logged rather
     * than their names.
     */
    protected fun publishState(
        data: BuzzerData?,
        bs: BuzzerSwitch?,
        status: BuzzerStatus?
    ) {
        if (data == null || bs == null || status == null) {
            return
        }
        BuzzerLog.logNotifyBuzzerStatus(data.buzzerId ?: "", bs.ordinal, status.ordinal)
        infoSubject.onNext(
            BuzzerState(data, bs, status)
        )
    }

    override fun requestBuzzer(
        roomId: String,
        buzzerId: String,
        userId: String,
        onSuccess: ((AnswerBuzzerResponse) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?
    ): Disposable {
        BuzzerLog.logRequestBuzzer(buzzerId)
        // getBuzz is computed only for the log and is true when the winning student is the local
        // user. Both callbacks are optional, and the caller disposes the returned request.
        return buzzerRepo.requestBuzzer(roomId, buzzerId, userId, { response->
            val getBuzz = response.student_id != null
                    && response.student_id == ClassroomConfig2.instance.accountInfo.userId()
            BuzzerLog.logRequestBuzzerSuccess(buzzerId, getBuzz)
            onSuccess?.invoke(response)
        }, {err ->
            BuzzerLog.logRequestBuzzerFailed(buzzerId)
            onFailed?.invoke(err)
        })

    }
}
