/*
 * Runs the room enter/exit flow and fans lifecycle events out to listeners. enterRoom clears
 * cached state, starts the environment watch and statistics, fetches a token first when tokens are
 * enabled, and then calls doEnterRoom. doEnterRoom calls the repository, notifies priority
 * callbacks, posts room and user info to LiveData, caches the result and waits on every lazy
 * lifecycle listener. exitRoom sets exiting so a late enter response is dropped, then merges the
 * listeners' exit Completables with the leave request. Listeners added after entry get the cached
 * result replayed at once.
 */
package com.edu.classroom.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.authorization.impl.AuthorizationLog
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.environment.EnvironmentManager
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.asyncToRxCompletable
import com.edu.classroom.base.rx.asyncToRxSingle
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.room.repo.RoomRepo
import com.edu.classroom.room.statistics.RoomDataReporter
import edu.drariza.common.ClientType
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * 包括了课堂通用的业务层面的操作，比如：进出房间，状态同步等。
 */
abstract class AbsRoomManager constructor(roomId: String, clientType: ClientType) :
    RoomService {

    /**
     * Provides enterRoom3 for entry and leaveRoom for exit.
     */
    @Inject
    lateinit var repo: RoomRepo

    /**
     * Copied into lazyListeners on that set's first access, so entries added to this injected set
     * afterwards are not notified.
     */
    @Inject
    lateinit var roomLifecycleListener: MutableSet<RoomLifecycleCallbacks>

    /**
     * Notified before lazyListeners on start and stop, and synchronously on entry before LiveData
     * is posted; their exit Completables are merged in exitRoom.
     */
    @Inject
    lateinit var roomLifecyclePriorityListener: MutableSet<RoomSyncCallbacks>

    @Inject
    lateinit var statisticsManager: RoomDataReporter

    protected val roomId: String = roomId

    private val clientType: ClientType = clientType

    override val roomInfoLiveData: LiveData<RoomInfo>
        get() = roomInfoData

    override val roomUserBaseInfoLiveData: LiveData<RoomUserBaseInfo>
        get() = roomUserBaseInfoData

    /**
     * Copy-on-write iteration lets a listener add or remove listeners while being notified.
     */
    protected val enterRoomListeners: CopyOnWriteArraySet<RoomEventListener> =
        CopyOnWriteArraySet<RoomEventListener>()
    /**
     * Duplicates are kept out by addRoomStateListener and addRoomFlowListener rather than by the
     * list type.
     */
    protected val roomStateListeners = mutableListOf<AuditListener>()
    protected val roomFlowListeners = mutableListOf<RoomHintListener>()
    /**
     * Reset to false by enterRoom and set true only when the repository entry succeeds while no
     * exit is in progress.
     */
    var isEntered: Boolean = false

    override fun addRoomLifecycleListener(listener: RoomLifecycleCallbacks) {
        // 如果集合中包含， 就不需要添加了
        if (lazyListeners.contains(listener)) {
            return
        }
        // 如果已经进入房间了，并有缓存数据，就直接发送数据给当前回调，
        enterRoomInfo?.let {
            // Replays the cached provider, so a listener added after entry still gets
            // onRoomEntered before being stored.
            listener.onRoomEntered(it)
        }
        lazyListeners.add(listener)
    }

    /**
     * startWatch is called in enterRoom and stopWatch in exitRoom.
     */
    private var environment = EnvironmentManager()
    /**
     * Cleared by doEnterRoom and set by exitRoom; doEnterRoom's filter uses it to drop an entry
     * response that arrives after exit began.
     */
    private var exiting: Boolean = false
    /**
     * Built on first access, whether that is an add, start, stop, enter or exit, from the injected
     * set plus anything added through addRoomLifecycleListener afterwards.
     */
    private val lazyListeners: CopyOnWriteArraySet<RoomLifecycleCallbacks> by lazy {
        // 取出已经注册的，与提前添加的。
        CopyOnWriteArraySet<RoomLifecycleCallbacks>().apply { addAll(roomLifecycleListener) }
    }

    /**
     * Priority listeners always run before lazy listeners, here and in onRoomStop.
     */
    override fun onRoomStart() {
        RoomLogger.logEnterForeground()
        statisticsManager.startReporting()
        roomLifecyclePriorityListener.forEach {
            it.onRoomStart()
        }
        lazyListeners.forEach {
            it.onRoomStart()
        }
    }

    override fun onRoomStop() {
        RoomLogger.logEnterBackground()
        statisticsManager.stopReporting()
        roomLifecyclePriorityListener.forEach {
            it.onRoomStop()
        }
        lazyListeners.forEach {
            it.onRoomStop()
        }
    }

    private fun getToken(): Completable {
        // 检测，是否token 缓存；
        val tokenConfig = AuthorizationManager.inst().token()
        val startTime = NtpClock.currentTimeMillis()
        // A cached valid token skips the network: the code reports hit rate 0, the valid-token
        // flag 0 and the elapsed time, then completes immediately.
        return if (tokenConfig != null && tokenConfig.isValid()) { // 有缓存 && 有效,直接返回
            SdkMonitorLogger.report(
                "classroom_authorization_service",
                JSONObject().apply {
                    put("enter_room_token_hit_rate", 0)
                },
                null
            )
            SdkMonitorLogger.report(
                "classroom_authorization_service",
                JSONObject().apply {
                    put("enter_room_with_valid_token", 0)
                },
                JSONObject().apply {
                    put("enter_room_token_hit_duration", NtpClock.currentTimeMillis() - startTime)
                }
            )
            AuthorizationLog.i("enter_room_with_valid_token:0")
            Completable.complete()
        } else { // 无缓存，或者无效
            // With no usable token, the code reports hit rate -1 when none is cached or -2 when
            // the cached one is invalid, then requests a refresh. It waits for the first emission,
            // timing out after authorizationApiTimeout seconds (5 when roomSettings() is null), so
            // a stalled refresh fails enterRoom instead of hanging it.
            if (tokenConfig == null) { // 无缓存
                SdkMonitorLogger.report(
                    "classroom_authorization_service",
                    JSONObject().put("enter_room_token_hit_rate", -1),
                    null
                )

            } else { // token 过期
                SdkMonitorLogger.report(
                    "classroom_authorization_service",
                    JSONObject().put("enter_room_token_hit_rate", -2),
                    null
                )
            }
            // 更新Token
            AuthorizationManager.inst().updateToken(true)
            // 监听拉取结果
            AuthorizationManager.inst().getTokenObservable().take(1)
                .timeout((CoreSettingsManager.getClassroomCoreSettings().roomSettings()?.authorizationApiTimeout ?: 5).toLong(), TimeUnit.SECONDS)
                .observeOn(Dispatchers.Main.asScheduler())
                .ignoreElements().doFinally {
                    // Runs after completion, timeout or disposal; the token is re-read so the
                    // report shows whether the refresh produced a valid one.
                    reportEnterRoomToken(startTime)
                }
        }
    }


    /**
     * Token errors end the chain before this Single is subscribed, so they never reach the
     * enterResult caching below.
     */
    private fun doEnterRoom(
        rtcLevel: String,
        isInspectorChild: Boolean
    ): Single<RoomInfoProvider> {
        // Cleared here so that an earlier exitRoom does not drop this new entry.
        this.exiting = false
        return repo
            // 真正的进房请求
            .enterRoom3(roomId, clientType, rtcLevel, isInspectorChild)
            .filter {
                // An entry response arriving after exitRoom set exiting is dropped, so the
                // doOnSuccess below does not mark the room entered.
                !exiting
            }
            .doOnSuccess(Consumer<RoomInfoProvider> {
                isEntered = true
                roomLifecyclePriorityListener.forEach { r ->
                    r.onRoomEntered(it)
                }
            })
            .asyncToRxSingle()
            .doOnSuccess(Consumer<RoomInfoProvider> {
                // 预设房间信息
                roomInfoData.postValue(it.roomInfo)
                // postValue is allowed from a background thread; observers receive the values
                // later on the main thread.
                roomUserBaseInfoData.postValue(it.userInfo)
                // Cached so addEnterRoomListener can replay the outcome to listeners registered
                // after this point.
                enterResult = Result.success(it.roomInfo)
                enterRoomListeners.forEach { listener ->
                    listener.onEnterRoom(Result.success(it.roomInfo))
                }
                statisticsManager.reportEvent(RoomDataEventType.RoomDataEventTypeEnterRoom)
            })
            .doOnError(Consumer<Throwable> {
                RoomLogger.e("AbsRoomManager.onError", it)
                // Only repository failures are cached here; errors from the lifecycle listeners in
                // the flatMap below happen downstream and leave enterResult as success.
                enterResult = Result.failure<RoomInfo>(it)
                enterRoomListeners.forEach { listener ->
                    listener.onEnterRoom(Result.failure<RoomInfo>(it))
                }
            })
            // 回调获取RoomInfo
            .flatMap(Function<RoomInfoProvider, Single<RoomInfoProvider>> {
                // The code caches the provider for late lifecycle listeners and waits on every
                // onRoomEntered Completable. mergeDelayError lets them all finish before an error
                // surfaces: with two listeners where one fails, the other still completes and then
                // the Single errors. An empty set completes at once.
                enterRoomInfo = it
                // service监听获取RoomInfo信息
                lazyListeners.map { roomLifecycle ->
                    roomLifecycle.onRoomEntered(it)
                }.let { list ->
                    Completable.mergeDelayError(list).andThen(Single.just(it))
                }
            })
    }

    /**
     * Used by enterRoom for the statistics upload-type report.
     */
    abstract fun getRoomDataUploadType(): RoomDataUploadType

    /**
     * Used by enterRoom for the statistics role report.
     */
    abstract fun getRoomDataRoleType(): RoomDataRoleType

    /**
     * Holds the entered room's provider; set in doEnterRoom's flatMap and cleared by both
     * enterRoom and exitRoom.
     */
    private var enterRoomInfo: RoomInfoProvider? = null

    private val roomInfoData = MutableLiveData<RoomInfo>()
    private val roomUserBaseInfoData = MutableLiveData<RoomUserBaseInfo>()

    /**
     * Open so subclasses can change how leaving is sent; its Completable is merged into exitRoom's
     * result.
     */
    open fun leaveRoomCompletable(): Completable =
        repo
            .leaveRoom(roomId, clientType)
            .asyncToRxCompletable()

    override fun enterRoom(
        rtcLevel: String,
        isInspectorChild: Boolean
    ): Single<RoomInfoProvider> {
        ClassroomConfig2.instance.appId = roomId
        //并管理环境，见EnvironmentManager类
        environment.startWatch()
        // Resets the cached state, so replays to late listeners only ever reflect this entry
        // attempt.
        isEntered = false
        // 清除缓存的信息
        enterRoomInfo = null
        enterResult = null
        // 开始进房打点上报
        statisticsManager.reportUpload(getRoomDataUploadType())
        statisticsManager.reportRole(getRoomDataRoleType())

        // With tokens enabled, doEnterRoom is subscribed only after getToken completes.
        return if (AuthorizationManager.inst().isTokenEnable()) {
            getToken().andThen(doEnterRoom(rtcLevel, isInspectorChild))
        } else {
            doEnterRoom(rtcLevel, isInspectorChild)
        }
    }

    override fun addEnterRoomListener(listener: RoomEventListener) {

        if (enterRoomListeners.contains(listener)) {
            return
        }

        // The cached success or failure is replayed before the listener is stored.
        enterResult?.let { listener.onEnterRoom(it) }

        enterRoomListeners.add(listener)
    }

    override fun removeEnterRoomListener(listener: RoomEventListener) {
        enterRoomListeners.remove(listener)
    }

    /**
     * Null until an entry attempt finishes and again after exitRoom.
     */
    private var enterResult: Result<RoomInfo>? = null

    /**
     * Cleanup, reporting and setting exiting all happen when exitRoom is called. The returned
     * Completable merges the lazy listeners' exit Completables, the leave request and the priority
     * listeners' exit Completables. Because of mergeDelayError, one failure does not cancel the
     * leave request; the error surfaces only after all of them finish.
     */
    override fun exitRoom(): Completable {
        enterRoomInfo = null
        enterResult = null
        environment.stopWatch()
        statisticsManager.reportEvent(RoomDataEventType.RoomDataEventTypeLeaveRoom)
        statisticsManager.flush()
        SdkMonitor.onExitRoom()
        // Makes doEnterRoom's filter drop an entry response that is still in flight.
        exiting = true
        return lazyListeners
            .map {
                it.onRoomExit()
            }.toList()
            .let {
                it + leaveRoomCompletable()
            }.let { completableList ->
                this.roomLifecyclePriorityListener.map {
                    it.onRoomExit()
                }.let { syncList ->
                    Completable.mergeDelayError((completableList + syncList))
                        .doOnError(Consumer<Throwable> {
                            RoomLogger.e("AbsRoomManager.exitRoom error", it)
                            // SDKMonitor 上报
                            SdkMonitorLogger.reportWithCommonFields("classroom_room_service",
                                JSONObject().put("exit_room_result", -1))
                            // Enter listeners learn of a failed exit here; on success they get
                            // Result.success(Unit) below.
                            enterRoomListeners.forEach { listener ->
                                listener.onExitRoom(Result.failure<Unit>(it))
                            }
                        })
                        .doOnComplete {
                            RoomLogger.i("AbsRoomManager.exitRoom success")
                            // SDKMonitor 上报
                            SdkMonitorLogger.reportWithCommonFields("classroom_room_service",
                                JSONObject().put("exit_room_result", 0))
                            enterRoomListeners.forEach { listener ->
                                listener.onExitRoom(Result.success(Unit))
                            }
                        }
                }
            }
    }

    override fun addRoomStateListener(listener: AuditListener) {
        if (roomStateListeners.contains(listener).not())
            roomStateListeners.add(listener)
    }

    override fun removeRoomStateListener(listener: AuditListener) {
        roomStateListeners.remove(listener)
    }

    override fun addRoomFlowListener(listener: RoomHintListener) {
        if (roomFlowListeners.contains(listener).not()) {
            roomFlowListeners.add(listener)
        }
    }

    override fun removeRoomFlowListener(listener: RoomHintListener) {
        roomFlowListeners.remove(listener)
    }

    companion object {
        /**
         * The status is 0 when a valid token exists after the refresh wait and -1 otherwise; the
         * log line writes it as a boolean.
         */
        private fun reportEnterRoomToken(startTime: Long) {
            val tokenConfig = AuthorizationManager.inst().token()
            val status = if (tokenConfig == null || !tokenConfig.isValid()) -1 else 0
            SdkMonitorLogger.report(
                "classroom_authorization_service",
                JSONObject().put("enter_room_with_valid_token", status),
                JSONObject().put("enter_room_token_hit_duration", NtpClock.currentTimeMillis() - startTime)
            )
            AuthorizationLog.i("enter_room_with_valid_token:${status == 0}")
        }
    }
}
