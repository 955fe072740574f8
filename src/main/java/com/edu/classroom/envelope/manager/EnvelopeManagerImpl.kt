/*
 * Turns the "envelope" FSM field of a classroom into EnvelopeSnapshot values published on a
 * BehaviorSubject. On construction it subscribes to the FSM, in diff mode or plain observe mode
 * depending on core settings, and starts loading the envelope config. Each FSM update does several
 * things: it retries the config fetch if needed, starts a new trace and receive report when the
 * envelope id changes, and then either emits OFF or looks up whether the user already received
 * this envelope. That lookup uses an in-memory cache or the network, and it must finish before
 * ON-type states are emitted. A failed lookup replays the last FSM value after a delay, and room
 * exit tears down every subscription.
 */
package com.edu.classroom.envelope.manager

import android.os.Bundle
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.DelayedAction
import com.edu.classroom.envelope.api.EnvelopeConfig
import com.edu.classroom.envelope.api.EnvelopeInfo
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.api.EnvelopeRepository
import com.edu.classroom.envelope.api.EnvelopeRoom
import com.edu.classroom.envelope.api.EnvelopeSnapshot
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.FsmField
import edu.drariza.envelope.BatterEnvelopeConfig
import edu.drariza.envelope.CurrencyType
import edu.drariza.envelope.EnvelopeFsmData
import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject

/**
 * Open so subclasses can plug in enterRoom/exitRoom hooks and replace the config and record
 * network calls.
 */
open class EnvelopeManagerImpl(
    val roomId: String,
    private val fsmManager: MultiFieldSubscriber,
    private val envelopeRepo: EnvelopeRepository
) : EnvelopeRoom {

    /**
     * Tag passed to the FSM manager with the "envelope" field name when subscribing.
     */
    private val fsmTag = "EnvelopeManagerImpl"

    /**
     * BehaviorSubject replays the latest snapshot to each new subscriber, so UI that attaches late
     * still sees the current envelope state.
     */
    private val _envelopeInfo = BehaviorSubject.create<EnvelopeSnapshot>()

    fun getEnvelopeInfo() = _envelopeInfo

    private val envelopeInfo = _envelopeInfo.hide()

    /**
     * Empty hook run when the onRoomEntered Completable is subscribed.
     */
    open fun enterRoom() {
    }

    /**
     * Empty hook run last in onRoomExit, after all subscriptions are released.
     */
    open fun exitRoom() {
    }

    private fun registerDiffFsmListener() {
        // Diff mode keeps the latest value in lastFsm so retryFsm can replay it. A fresh value
        // cancels any pending retry because it supersedes the stored one.
        fsmDisposable = fsmManager.subscribeSingle<CommonFieldData<EnvelopeFsmData>>(fsmTag, "envelope") { fsmValue ->
            fsmValue?.let {
                lastFsm = it
                retryer.cancel()
                onFsmData(it)
            }
        }
    }

    /**
     * Plain mode does not store lastFsm; retryFsm only schedules in diff mode, so nothing here
     * needs it.
     */
    private fun registerFsmListener() {
        fsmDisposable = fsmManager.observeSingle<CommonFieldData<EnvelopeFsmData>>(fsmTag, "envelope") { fsmValue ->
            fsmValue?.let { onFsmData(it) }
        }
    }

    private fun initEnvelopeFsm() {
        // A missing diff settings object counts as enabled, because null != false is true, so the
        // diff listener is the default.
        if (CoreSettingsManager.getClassroomCoreSettings().fsmDiffSettings()?.enableAudio != false) {
            registerDiffFsmListener()
            EnvelopeLogger.i("init_envelope_fsm_with_diff")
        } else {
            registerFsmListener()
            EnvelopeLogger.i("init_envelope_fsm_without_diff")
        }
    }

    /**
     * Only in diff mode: after the retryer's 2 second delay, the stored FSM value is fed back
     * through onFsmData, which re-runs the record lookup.
     */
    private fun retryFsm() {
        if (CoreSettingsManager.getClassroomCoreSettings().fsmDiffSettings()?.enableAudio != false) {
            retryer.schedule {
                EnvelopeLogger.i("envelope fsm retry")
                lastFsm?.let { onFsmData(it) }
            }
        }
    }

    private var config: BatterEnvelopeConfig? = null
    private var configDisposable: Disposable? = null
    private var fsmDisposable: Disposable? = null
    private var configLoading = false
    private var recordLoading = false

    /**
     * Set once at construction; every reported duration below is measured from this moment.
     */
    private var startTimeMs = NtpClock.now()

    private var lastFsm: CommonFieldData<EnvelopeFsmData>? = null

    private var localConfig = EnvelopeConfig()

    private val disposables = CompositeDisposable()

    /**
     * Per-envelope-id cache of the user's receive result. Only RECEIVED or UNRECEIVED entries
     * short-circuit the network lookup.
     */
    private val receiveRecords = hashMapOf<String, EnvelopeResult>()

    /**
     * Empty until the first envelope is seen, and reset to empty after a failed record lookup so
     * the next FSM update starts a new trace.
     */
    private var traceId = ""
        set(id) {
            field = id
        }

    private var retryer = DelayedAction.Builder().withDelaySeconds(2L).build()

    /**
     * Must stay below all property declarations. Kotlin runs initializers in textual order, so an
     * earlier init would have fsmDisposable and config overwritten by their later initializers.
     */
    init {
        initEnvelopeFsm()
        fetchConfigIfNeeded()
    }

    /**
     * Does nothing while a config exists or a request is in flight. Because a failed or empty
     * response leaves config null, every later FSM update tries again.
     */
    private fun fetchConfigIfNeeded() {
        if (config == null && !configLoading) {
            // Disposes the previous request unless it is already disposed; a null handle makes
            // this a no-op.
            if (configDisposable?.isDisposed != true) {
                configDisposable?.dispose()
            }
            configDisposable = fetchEnvelopeConfig(roomId)
                .doOnSubscribe { configLoading = true }
                .doOnSuccess {
                    if (it.batter_envelopeConfig != null) {
                        EnvelopeLogger.i("envelope_manager: envelope config download success")
                        config = it.batter_envelopeConfig
                    } else {
                        EnvelopeLogger.e("envelope_manager: envelope config is null")
                    }
                }
                .doOnError { EnvelopeLogger.e("envelope_manager: envelope config request error ${it.message}") }
                .doFinally {
                    // Falls back to the local default config only when the download produced none
                    // and the local config allows it.
                    configLoading = false
                    if (config == null && localConfig.useDefaultConfig) {
                        config = localConfig.defaultConfig
                    }
                }
                .subscribe({}, {})
        }
    }

    private fun onFsmData(it: CommonFieldData<EnvelopeFsmData>) {
        val data = it.data
        val currentStatus = it.status
        // 下载config
        fetchConfigIfNeeded()

        // Updates without an envelope id are ignored after the config check.
        if (data.envelop_id.isNullOrEmpty()) {
            return
        }

        // With a trace already open, only an id different from the published snapshot counts as a
        // new envelope. For example, repeated ON pushes for the same id report the receive metric
        // once. After a lookup error has cleared traceId, the next update reports again.
        if (traceId != "") {
            val envelopeId = _envelopeInfo.value?.data?.envelopeId
            if (envelopeId != data.envelop_id) {
                traceId = SdkMonitor.buildTraceId(NtpClock.now())
                reportReceiveMetrics(data.toEnvelopeInfo())
            }
        } else {
            traceId = SdkMonitor.buildTraceId(NtpClock.now())
            reportReceiveMetrics(data.toEnvelopeInfo())
        }

        // 原子化queue存在缺陷，bad case:上一个红包没有结束，下一个红包id来了，丢弃正在播放的红包
        val idNot = data.envelop_id != _envelopeInfo.value?.data?.envelopeId
        // The previous envelope is still showing if the published snapshot has an id and its state
        // is not OFF.
        val oldEnvelopeOpened =
            (!_envelopeInfo.value?.data?.envelopeId.isNullOrEmpty()) &&
                (_envelopeInfo.value?.state != EnvelopeState.OFF)

        if (idNot && oldEnvelopeOpened) {
            EnvelopeLogger.e("envelope_manager: receive bad case last envelope not closed ${data.envelop_id}")
            // Cancels the old envelope's pending record lookup. RxJava runs doFinally on dispose,
            // so recordLoading is reset and the new id can start its own lookup.
            disposables.clear()
        }

        when (currentStatus) {
            FsmField.FieldStatus.EnvelopeOn -> {
                // The snapshot is emitted only from the callback. If a lookup is already in
                // flight, readEnvelopeRecord returns null, the callback never runs and this update
                // emits nothing.
                readEnvelopeRecord(roomId, data.envelop_id) { state ->
                    if (localConfig.forceConfig && config == null) {
                        EnvelopeLogger.i("envelope_manager: envelope info intercepted: $roomId ${data.envelop_id} ${localConfig.forceConfig} ${config == null} $state")
                    } else {
                        // Logs only on an id or state change, but onNext below still emits every
                        // time, so subscribers can get the same snapshot repeatedly.
                        if (_envelopeInfo.value?.data?.envelopeId != data.envelop_id ||
                            _envelopeInfo.value?.state != state
                        ) {
                            EnvelopeLogger.i("envelope_manager: send envelope info to ui: $roomId ${data.envelop_id} $state")
                        }
                        _envelopeInfo.onNext(EnvelopeSnapshot(state, data.toEnvelopeInfo()))
                    }
                }?.let { disposables.add(it) }
            }

            FsmField.FieldStatus.EnvelopeOff -> {
                if (localConfig.forceConfig && config == null) {
                    // 如果是强制开关的，但是本地没有config，则拦截事件
                    EnvelopeLogger.i("envelope_manager: envelope info intercepted: $roomId ${data.envelop_id} ${localConfig.forceConfig} ${config == null} EnvelopeState.OFF")
                } else {
                    if (_envelopeInfo.value?.data?.envelopeId != data.envelop_id ||
                        _envelopeInfo.value?.state != EnvelopeState.OFF
                    ) {
                        EnvelopeLogger.i("envelope_manager: send envelope info to ui: $roomId ${data.envelop_id} EnvelopeState.OFF")
                    }
                    _envelopeInfo.onNext(EnvelopeSnapshot(EnvelopeState.OFF, data.toEnvelopeInfo()))
                }
                // Cancels any record lookup still running, so its callback cannot override the OFF
                // state just emitted.
                disposables.clear()
            }

            else -> {
                EnvelopeLogger.e("envelope_manager: receive wrong fsm state: $currentStatus")
            }
        }
    }

    /**
     * Builds a fresh trace id from NTP time and stores it, so later open-envelope reports share
     * it. Duration is now minus the send time; sent at 1000 and received at 1350 gives 350 ms.
     */
    private fun reportReceiveMetrics(it: EnvelopeInfo) {
        traceId = SdkMonitor.buildTraceId(NtpClock.now())
        Bundle().apply {
            putInt("duration", (NtpClock.now() - it.sendTsMs).toInt())
            putInt("envelope_type", it.envelopeType.ordinal)
            putString("envelope_id", it.envelopeId)
            putInt("currency_type", it.currencyType.ordinal)
            putLong("send_ts_ms", it.sendTsMs)
            putString("trace_id", traceId)
        }.apply { EnvelopeLogger.i("client_stimulate_envelope_signal_receive", this) }
    }

    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        return Completable.fromAction {
            enterRoom()
        }
    }

    /**
     * The FSM subscription is disposed first, so no new update can start work while the retry,
     * config request and record lookups are being cancelled.
     */
    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            fsmDisposable?.dispose()
            retryer.cancel()
            configDisposable?.dispose()
            disposables.clear()
            exitRoom()
        }
    }

    /**
     * Missing FSM fields fall back to the unknown enum values, an empty copy text and a send time
     * of 0.
     */
    private fun EnvelopeFsmData.toEnvelopeInfo() = EnvelopeInfo(
        envelop_id,
        envelope_type ?: EnvelopeType.EnvelopUnknown,
        send_copy ?: "",
        currency_type ?: CurrencyType.CurrencyTypeUnknown,
        send_ts_ms ?: 0L
    )

    /**
     * Open hook; by default it delegates the config request to the repository.
     */
    open fun fetchEnvelopeConfig(roomId: String): Single<EnvelopeGetConfigResponse> {
        return envelopeRepo.fetchConfig(roomId)
    }

    /**
     * Reports the state through the callback, synchronously for cached results or later for
     * network results. It returns the network Disposable so the caller can cancel it, or null when
     * nothing is pending.
     */
    open fun readEnvelopeRecord(
        roomId: String, envelopeId: String, callback: ((EnvelopeState) -> Unit)?
    ): Disposable? {
        // Only one network lookup runs at a time; overlapping requests are dropped without
        // invoking the callback.
        if (recordLoading) {
            return null
        }
        if (receiveRecords.containsKey(envelopeId)
            && receiveRecords[envelopeId] != EnvelopeResult.UNSPECIFIED
        ) {
            when (receiveRecords[envelopeId]) {
                EnvelopeResult.RECEIVED ->
                    callback?.invoke(EnvelopeState.RECEIVED)
                EnvelopeResult.UNRECEIVED ->
                    callback?.invoke(EnvelopeState.UNRECEIVED)
                else ->
                    EnvelopeLogger.e("envelope_manager: read record from local error: $receiveRecords")
            }
            return null
        }

        EnvelopeLogger.i("envelope_manager: read record from net: begin")

        return envelopeRepo.fetchUserRecord(roomId, envelopeId)
            .doOnSubscribe { recordLoading = true }
            .doOnSuccess {
                // 数值转化
                if (it.has_received == true) {
                    // Receive amount is 0 when the response carries no receive info.
                    val amount = it.envelope_receive_info?.receive_amount?.toInt() ?: 0
                    reportOpenEnvelope(
                        traceId,
                        (NtpClock.now() - startTimeMs).toInt(),
                        1,
                        envelopeId,
                        NtpClock.now(),
                        "",
                        amount
                    )
                    // Status 1 marks a successful lookup where the user had received the envelope;
                    // only this branch reports on success.
                    reportServiceData(1, NtpClock.now() - startTimeMs)
                }
                // Caching the result lets later FSM pushes for the same id skip the network.
                receiveRecords[envelopeId] =
                    if (it.has_received == true) EnvelopeResult.RECEIVED
                    else EnvelopeResult.UNRECEIVED
                EnvelopeLogger.i("envelope_manager: read record from net: success: ${receiveRecords[envelopeId]}")
                if (receiveRecords.containsKey(envelopeId)) {
                    when (receiveRecords[envelopeId]) {
                        EnvelopeResult.RECEIVED ->
                            callback?.invoke(EnvelopeState.RECEIVED)
                        EnvelopeResult.UNRECEIVED ->
                            callback?.invoke(EnvelopeState.UNRECEIVED)
                        else ->
                            EnvelopeLogger.e("envelope_manager: read record from net: state_error")
                    }
                }
            }
            .doOnError {
                // Open-envelope status codes: 2 server error, -3 no network, -1 Cronet IO error,
                // 99 anything else. The server errNo goes into err_code.
                val code = when {
                    it is ApiServerException -> 2
                    it is NetworkNotAvailabeException -> -3
                    it is CronetIOException -> -1
                    else -> 99
                }
                reportOpenEnvelope(
                    traceId,
                    (NtpClock.now() - startTimeMs).toInt(),
                    code,
                    envelopeId,
                    NtpClock.now(),
                    (it as? ApiServerException)?.errNo?.toString() ?: "",
                    0
                )

                // the service metric uses its own code for an unavailable network
                val serviceCode = when {
                    it is ApiServerException -> 2
                    it is NetworkNotAvailabeException -> -4
                    it is CronetIOException -> -1
                    else -> 99
                }
                reportServiceData(serviceCode, NtpClock.now() - startTimeMs)
                // Errors are not cached, so the delayed retry goes to the network again and, with
                // traceId empty, also re-reports the receive metric.
                traceId = ""

                EnvelopeLogger.e("envelope_manager: read record from net: error ${it.message} ${(it as? ApiServerException)?.errNo}")
                retryFsm()
            }
            .doFinally {
                EnvelopeLogger.i("envelope_manager: read record from net: finish")
                recordLoading = false
            }
            .subscribe({}, {})
    }

    /**
     * The first argument carries a status code: 1 on receipt or one of the error codes. It is sent
     * as receive_envelope, and the elapsed time since construction is sent as
     * envelope_record_duration.
     */
    private fun reportServiceData(
        receiveCount: Int,
        recordDuration: Long
    ) {
        SdkMonitorLogger.report(
            "classroom_envelop_service",
            JSONObject().put("receive_envelope", receiveCount),
            JSONObject().put("envelope_record_duration", recordDuration),
        )
    }

    /**
     * Logs one open-envelope event whose fields share the trace id of the receive event for the
     * same envelope.
     */
    private fun reportOpenEnvelope(
        traceId: String,
        duration: Int,
        status: Int,
        envelopeId: String,
        receiveTs: Long,
        errCode: String,
        receiveAmount: Int
    ) {
        Bundle().apply {
            putString("trace_id", traceId)
            putInt("duration", duration)
            putInt("status", status)
            putString("err_code", errCode)
            putString("envelope_id", envelopeId)
            putLong("receive_ts_ms", receiveTs)
            putInt("receive_amount", receiveAmount)
        }.apply { EnvelopeLogger.i("client_stimulate_envelope_open", this) }
    }
}
