/*
 * Tracks classroom sign-in state for one room and exposes it as Rx streams and a LiveData flag.
 * Construction subscribes to the "sign" and "room" FSM fields and listens for keyed
 * "sign_statistic" messages. A core setting decides between a paired subscription, which caches
 * the data and allows retries, and a plain observation. Each FSM pair is applied on the main
 * coroutine scope: the room status is published first, because the sign-allowed check reads it. A
 * SignOn status then triggers a record read from the local cache, the network or a config default,
 * while SignOff resets state and drops pending reads.
 */
package com.edu.classroom.signin

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.DelayedAction
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.signin.api.SignInRepository
import com.edu.classroom.signin.api.SignLogger
import com.edu.classroom.signin.field.SignFieldData
import com.edu.classroom.signin.config.SignInConfig
import com.edu.classroom.signin.config.SignInStateSource
import com.edu.classroom.signin.state.SignInResult
import com.edu.classroom.signin.state.SignInStateHolder
import com.edu.classroom.signin.state.SignInState
import com.edu.classroom.signin.state.SignInTypeWrapper
import com.edu.classroom.signin.state.SignState
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger

import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignStatistic
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

open class SignInManagerImpl(
    val roomId: String,
    private val signInRepo: SignInRepository,
    private val fsmManager: MultiFieldSubscriber,
    private val messageDispatcher: MessageDispatcher
) : SignInStateSource, CoroutineScope {
    private val tag = "SignInManagerImpl"
    private val scope = MainScope()

    /**
     * Scene passed to the record read each time a SignOn status arrives; open so subclasses can
     * supply another scene.
     */
    open var scene: Scene = Scene.SceneLive

    /**
     * A BehaviorSubject replays the latest state to late subscribers, and hide() keeps callers
     * from casting the stream back to a subject and emitting into it.
     */
    private val signInStateSubject: BehaviorSubject<SignInState> = BehaviorSubject.create()
    private val signInStates: Observable<SignInState> = signInStateSubject.hide()

    override fun getSignInStates(): Observable<SignInState> = signInStates

    private val statisticSubject: BehaviorSubject<SignStatistic> = BehaviorSubject.create()
    private val signStatistics: Observable<SignStatistic> = statisticSubject.hide()

    override fun getSignStatistics(): Observable<SignStatistic> = signStatistics

    override fun getSignInEnabled(): LiveData<Boolean> = signInEnabled
    private val signInEnabled = MutableLiveData<Boolean>()
    /**
     * Its flags gate every record read: which room statuses allow signing, whether a local or
     * network read is permitted, and the fallback state when neither is.
     */
    private var config = SignInConfig()
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Starts as UNSPECIFIED, so the first read cannot take the local path. A successful submission
     * or network read replaces it, after which local reads can answer without a request.
     */
    private var currentRecord: SignInTypeWrapper = SignInTypeWrapper(null, null, SignInResult.UNSPECIFIED)
    /**
     * Last FSM pair cached for retries; only the paired subscription fills these, so under plain
     * observation they stay null and a retry does nothing.
     */
    private var signData: SignFieldData? = null
    private var roomData: RoomFieldData? = null

    private val timer = DelayedAction.Builder().withDelaySeconds(2).build()

    /**
     * Replays the cached sign and room pair after two seconds when a network record read fails. It
     * is gated by the same setting that selects the paired subscription, and it runs only if both
     * values were cached.
     */
    private fun retrySignFsm() {
        if (CoreSettingsManager.getClassroomCoreSettings().fsmDiffSettings()?.enableVideo != false) {
            timer.schedule {
                SignLogger.i("sign fsm retry")
                signData?.let { sign -> roomData?.let { room -> updateStatusFromFsm(sign, room) } }
            }
        }
    }

    /**
     * Publishes COMMITTED only when has_submitted is exactly true; null or false both publish
     * UNCOMMITTED. Unlike the internal read, this does not touch currentRecord.
     */
    override fun getSignRecord(roomId: String, scene: Scene): Single<GetUserSignRecordResponse> {
        return signInRepo.getSignRecord(roomId, scene)
            .applySchedulers()
            .doOnSuccess {
                if (it.has_submitted != null && it.has_submitted == true) {
                    signResultSubject.onNext(SignInStateHolder(SignInResult.COMMITTED))
                } else {
                    signResultSubject.onNext(SignInStateHolder(SignInResult.UNCOMMITTED))
                }
                SignLogger.i("get_sign_record_success ${it.has_submitted}")
            }
            .doOnError { error ->
                SignLogger.i("get_sign_record_error ${error.message}")
            }
    }

    override fun submitSignIn(roomId: String, scene: Scene): Single<SubmitSignResponse> {
        SignLogger.logSignIn()
        // NTP time is used both as the trace id seed and as the base for the duration logged on
        // success and on failure.
        val start = NtpClock.now()
        return signInRepo.submitSignIn(roomId, scene)
            .applySchedulers()
            .doOnSuccess {
                val customExtra = Bundle().apply {
                    putString("trace_id", SdkMonitor.buildTraceId(start))
                    putInt("status", 0)
                    putLong("duration", NtpClock.now() - start)
                }
                SignLogger.i("submit_sign_result", customExtra)

                val logExtra = JSONObject().put("submit_sign_result", 0)
                SdkMonitorLogger.logEvent("classroom_signin_service", logExtra)

                SignLogger.logSignInSuccess()

                // Marking the record COMMITTED here, while keeping the known sign type, lets a
                // later local read report SIGN_COMMITTED without another request.
                currentRecord = SignInTypeWrapper(SignState.SIGN_COMMITTED, currentRecord.signType, SignInResult.COMMITTED)

                signResultSubject.onNext(
                    SignInStateHolder(
                        SignInResult.COMMITTED,
                        it.stimulate_content
                    )
                )
            }
            .doOnError { error ->
                val status = when {
                    error is ApiServerException -> -2
                    NetworkUtils.b(ClassroomConfig2.instance.context) -> -1
                    else -> -3
                }

                val customExtra = Bundle().apply {
                    putInt("status", status)
                    putLong("duration", NtpClock.now() - start)
                }
                SignLogger.i("submit_sign_result", customExtra)

                val logExtra = JSONObject().put("submit_sign_result", status)
                SdkMonitorLogger.logEvent("classroom_signin_service", logExtra)

                SignLogger.logSignInFailed()
            }
    }

    private val signResultSubject: BehaviorSubject<SignInStateHolder> = BehaviorSubject.create()
    private val signResultStream: Observable<SignInStateHolder> = signResultSubject.hide()

    /**
     * Sets the enabled flag to false before any FSM data can arrive, so observers see an explicit
     * initial value.
     */
    private fun init() {
        initSignFsm()
        signInEnabled.value = false
    }

    private fun initSignFsm() {
        if (CoreSettingsManager.getClassroomCoreSettings().fsmDiffSettings()?.enableVideo != false) {
            initDiffFsm()
            SignLogger.i("init_sign_fsm_with_diff")
        } else {
            initPlainFsm()
            SignLogger.i("init_sign_fsm_without_diff")
        }
    }

    /**
     * Both fields must be non-null before anything is applied. Any pending retry is cancelled
     * because a fresh pair is applied directly.
     */
    private fun initDiffFsm() {
        fsmManager.subscribePair(
            tag, "sign", "room"
        ) { signFsm: SignFieldData?, roomFsm: RoomFieldData? ->
            if (signFsm != null && roomFsm != null) {
                setSignData(signFsm)
                setRoomData(roomFsm)
                timer.cancel()
                updateStatusFromFsm(signFsm, roomFsm)
                return@subscribePair
            }
        }
    }

    private fun initPlainFsm() {
        fsmManager.observePair(
            tag, "sign", "room"
        ) { signFsm: SignFieldData?, roomFsm: RoomFieldData? ->
            if (signFsm != null && roomFsm != null) {
                updateStatusFromFsm(signFsm, roomFsm)
                return@observePair
            }
        }
    }

    /**
     * Before any room status has been published the subject holds null, so both comparisons fail
     * and signing is not allowed.
     */
    private fun isSignAllowed(): Boolean {
        return (config.supportBeforeClass && Fsm.RoomStatus.BeforeTeaching == roomStateSubject.value) ||
            (config.supportInClass && Fsm.RoomStatus.DuringTeaching == roomStateSubject.value)
    }

    /**
     * Runs on this manager's MainScope through its coroutineContext. Room status goes out first so
     * that isSignAllowed in the record read sees the status from this same update.
     */
    private fun updateStatusFromFsm(signFsm: SignFieldData, roomFsm: RoomFieldData) {
        launch {
            roomStateSubject.onNext(roomFsm.status)
            when (signFsm.status) {
                FsmField.FieldStatus.SignOn -> {
                    // Logs only on a transition, but the state is re-emitted on every update.
                    if (signInStateSubject.value != SignInState.SIGN_ON) {
                        SignLogger.i("update_room_status_and_sign_status: ${roomFsm.status} ${signFsm.status}")
                    }
                    signInStateSubject.onNext(SignInState.SIGN_ON)
                    readSignRecordFor(roomId, scene) {
                        // Enables signing for every record except an uncommitted group-photo sign.
                        // For example, SIGN_UNCOMMITTED with SignGroupPhoto leaves the flag
                        // unchanged, while SIGN_COMMITTED with the same type enables it.
                        if (!(it.signState == SignState.SIGN_UNCOMMITTED && it.signType == SignType.SignGroupPhoto)) {
                            setSignEnabled(true)
                        }
                        signStateSubject.onNext(it)
                    }?.let { disposables.add(it) }
                }
                FsmField.FieldStatus.SignOff -> {
                    if (signInStateSubject.value != SignInState.SIGN_OFF) {
                        SignLogger.i("update_room_status_and_sign_status: ${roomFsm.status} ${signFsm.status}")
                    }
                    signInStateSubject.onNext(SignInState.SIGN_OFF)
                    signStateSubject.onNext(SignInTypeWrapper(SignState.SIGN_OFF, null, null))
                    setSignEnabled(true)
                    // Cancels record reads still pending from an earlier SignOn.
                    disposables.clear()
                }
                else -> {
                    SignLogger.e("receive_wrong_fsm_state: ${signFsm.status}")
                }
            }
        }
    }

    /**
     * Set when a network read subscribes and cleared in doFinally, so repeated SignOn updates
     * during a read are dropped without invoking their action.
     */
    private var recordLoading = false

    /**
     * Resolves the record in order: return if a read is already loading, then report SIGN_OFF when
     * the room status does not allow signing. Next it uses the local currentRecord when permitted
     * and known, otherwise the network when permitted, otherwise config.defaultSignState.
     */
    private fun readSignRecordFor(
        roomId: String,
        scene: Scene,
        action: ((record: SignInTypeWrapper) -> Unit)?
    ): Disposable? {
        if (recordLoading) {
            return null
        }
        if (!isSignAllowed()) {
            SignLogger.e("forbid_record_request: ${config.supportBeforeClass} ${config.supportInClass} ${roomStateSubject.value}")
            action?.invoke(SignInTypeWrapper(SignState.SIGN_OFF, null, null))
            return null
        }
        if (config.supportReadSignInRecordFromLocal && currentRecord.signInResult != SignInResult.UNSPECIFIED) {
            SignLogger.i("read_record_from_local: $currentRecord")
            when (currentRecord.signInResult) {
                SignInResult.COMMITTED -> {
                    action?.invoke(SignInTypeWrapper(SignState.SIGN_COMMITTED, currentRecord.signType, null))
                }
                SignInResult.UNCOMMITTED -> {
                    action?.invoke(
                        SignInTypeWrapper(
                            SignState.SIGN_UNCOMMITTED, currentRecord.signType, null
                        )
                    )
                }
                else -> {
                    SignLogger.e("read_record_from_local_error: $currentRecord")
                }
            }
        } else if (config.supportReadSignInRecordFromNet) {
            SignLogger.i("read_record_from_net: begin")
            // Returns the live subscription so the caller can add it to disposables. Errors go to
            // the empty handler after logging, so a failed read never reaches the action.
            return signInRepo.getSignRecord(roomId, scene).applySchedulers()
                .doOnSubscribe {
                    recordLoading = true
                }
                .doOnSuccess { response ->
                    logRecordSuccess(response)
                    // logRecordSuccess has already replaced currentRecord from this response, so
                    // this switch reflects has_submitted. The sign type comes from the response,
                    // not from the old record.
                    when (currentRecord.signInResult) {
                        SignInResult.COMMITTED -> {
                            action?.invoke(SignInTypeWrapper(SignState.SIGN_COMMITTED, response.sign_type, null))
                        }
                        SignInResult.UNCOMMITTED -> {
                            action?.invoke(SignInTypeWrapper(SignState.SIGN_UNCOMMITTED, response.sign_type, null))
                        }
                        else -> {
                            SignLogger.e("read_record_from_net: state_error")
                        }
                    }
                }
                .doOnError { error ->
                    logRecordError(error)
                }
                .doFinally { logRecordFinish() }
                .subscribe({ }, {})
        } else {
            SignLogger.e("forbid read from local and network")
            action?.invoke(SignInTypeWrapper(config.defaultSignState, null, null))
        }
        return null
    }


    /**
     * Besides logging, it updates currentRecord and signResultSubject from has_submitted, which is
     * what enables later local reads.
     */
    private fun logRecordSuccess(response: GetUserSignRecordResponse) {
        currentRecord = if (response.has_submitted != null && response.has_submitted == true) {
            signResultSubject.onNext(SignInStateHolder(SignInResult.COMMITTED))
            SignInTypeWrapper(SignState.SIGN_COMMITTED, response.sign_type, SignInResult.COMMITTED)
        } else {
            signResultSubject.onNext(SignInStateHolder(SignInResult.UNCOMMITTED))
            SignInTypeWrapper(SignState.SIGN_UNCOMMITTED, response.sign_type, SignInResult.UNCOMMITTED)
        }
        SignLogger.i("read_record_from_net: success: $currentRecord")
    }

    private fun logRecordError(error: Throwable) {
        // A failed read schedules a replay of the cached FSM pair, which retries the read if
        // signing is still on.
        retrySignFsm()
        SignLogger.e(
            "read_record_from_net: error ${error.message} ${if (error is ApiServerException) error.errNo else null}"
        )
    }

    private fun logRecordFinish() {
        SignLogger.e("read_record_from_net: finish")
        recordLoading = false
    }

    /**
     * Latest room status, read by isSignAllowed. It is declared before the init block, so it
     * exists when init() subscribes to the FSM.
     */
    private val roomStateSubject: BehaviorSubject<Fsm.RoomStatus> = BehaviorSubject.create()
    private val roomStatsStream: Observable<Fsm.RoomStatus> = roomStateSubject.hide()
    private val signStateSubject: BehaviorSubject<SignInTypeWrapper> = BehaviorSubject.create()
    private val signStateStream: Observable<SignInTypeWrapper> = signStateSubject.hide()

    init {
        init()
        // Null statistic messages are ignored; others are forwarded unchanged to the statistics
        // stream.
        messageDispatcher.addKeyedListener("sign_statistic", object : MessageObserver<SignStatistic> {
            override fun onMessage(message: SignStatistic?) {
                if (message != null) {
                    publishStatistic(message)
                }
            }
        })
    }

    /**
     * Writes only on change so observers do not get repeated identical values; open for
     * subclasses.
     */
    open fun setSignEnabled(enabled: Boolean) {
        if (enabled != signInEnabled.value) {
            signInEnabled.value = enabled
        }
    }

    private fun setSignData(value: SignFieldData) {
        signData = value
    }

    private fun setRoomData(value: RoomFieldData) {
        roomData = value
    }

    private fun publishStatistic(value: SignStatistic) {
        statisticSubject.onNext(value)
    }

    /**
     * Lets launch in updateStatusFromFsm run on the MainScope created for this manager.
     */
    override val coroutineContext
        get() = scope.coroutineContext
}
