/*
 * Keeps a merged map of selected spectator-state fields and re-emits it on every accepted update.
 * Full states keyed "spectator_state" enter stateSubject. Any state older than the last accepted
 * version is dropped; otherwise its watched fields are read and written into stateData, and
 * dataSubject emits the map. Version notices keyed "spectator_state_version" that are newer than
 * the last accepted version trigger a repository fetch, and the fetched latest_state re-enters the
 * same path. Entering the room triggers an initial fetch, and exiting calls release.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.schedule
import com.edu.classroom.base.rx.subscribeTo
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.spectator.GetLatestStateResponse
import edu.drariza.spectator.SpectatorState
import edu.drariza.spectator.SpectatorStateVersion
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

@ClassroomScope
class SpectatorStateManager @Inject constructor(private val dispatcher: MessageDispatcher) :
    FsmMarker, RoomLifecycleCallbacks {

    private var config = ClassroomConfig2.instance

    /**
     * Read once at construction, so later changes to the config are not seen; targetUid below is
     * read the same way.
     */
    private var roomId = config.appId

    private var targetUid = config.region

    @Inject
    lateinit var messageRepo: MessageRepository

    // 定义分发的Field Key
    private val watchedFields = listOf(
            "rtc_room_to_push",
            "target_user_id",
            "online_duration_ms",
            "target_user_microphone_state",
            "target_user_camera_state",
            "target_user_status"
    )

    /**
     * Equal versions still pass the state filter, so a repeated version is merged again, but
     * version notices must be strictly greater to trigger a fetch.
     */
    private var lastStateVersion: Long = 0

    /**
     * Entries accumulate across states, so a field skipped in a later state keeps its earlier
     * value.
     */
    private val stateData: MutableMap<String, Any?> = linkedMapOf()

    /**
     * Incremented once per merged state and reset to 0 by resetState.
     */
    private var dataVersion = 0L

    // 状态流
    private val stateSubject: PublishSubject<SpectatorState> = PublishSubject.create()
    // 数据流
    private val dataSubject: BehaviorSubject<Map<String, Any?>> = BehaviorSubject.create()
    // 版本流
    private val versionSubject: PublishSubject<SpectatorStateVersion> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    // 结构化接收结果
    private val stateListener = object : MessageObserver<SpectatorState> {
        override fun onMessage(data: SpectatorState?) {
            if (data == null) return
            stateSubject.onNext(data)
        }
    }

    private val versionListener = object : MessageObserver<SpectatorStateVersion> {
        override fun onMessage(data: SpectatorStateVersion?) {
            if (data == null) return
            versionSubject.onNext(data)
        }
    }

    /**
     * The subscriptions made here are the only ones the manager ever makes, so once release
     * disposes them, the manager stays inert.
     */
    init {
        dispatcher.addKeyedListener("spectator_state", stateListener)

        // 新数据提交
        // 走固定流，相当于每来一次新的state就会重新做一次fields，部分字段没变也会重新标注一遍
        stateSubject
            .filter { spectatorState -> spectatorState.version >= lastStateVersion }
            .doOnNext { lastStateVersion = it.version }
            .map { buildFieldPairs(it) }
            .subscribeTo(disposables) { list ->
                list.forEach {
                    // This is the same map instance that dataSubject emits, so every emission
                    // refers to this one mutable object rather than to a copy.
                    stateData[it.first] = it.second
                }
                dataVersion++
                dataSubject.onNext(stateData)
            }

        // Because switchMapSingle drops an in-flight fetch when a newer notice passes, only the
        // latest query is applied. For example, with lastStateVersion at 3, a notice of 5 fetches;
        // once the fetched state sets the version to 5, a repeat notice of 5 is filtered out.
        dispatcher.addKeyedListener("spectator_state_version", versionListener)
        // 版本变化拉取新消息
        versionSubject
            .filter { it.version > lastStateVersion }
            .switchMapSingle { queryLatestState(roomId, targetUid) }
            .subscribeTo(disposables) { result ->
                if (result.isSuccess) {
                    // Failed queries are ignored. A returned state still goes through the version
                    // filter and field merge.
                    result.getOrThrow().latest_state?.let {
                        stateSubject.onNext(it)
                    }
                }
            }

    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // The initial fetch is subscribed inside the action, so the Completable finishes before
        // the response arrives; errors are swallowed. The fetch is disposed on release.
        return Completable.fromAction {
            // 进房拉取通信状态
            disposables.add(messageRepo.getSpectatorState(roomId, targetUid)
                .subscribe({ response ->
                    response.latest_state?.let { stateSubject.onNext(it) }
                }, {}))
        }
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            release()
        }
    }

    override fun onRoomStart() {
        super.onRoomStart()
    }

    override fun onRoomStop() {
        super.onRoomStop()
    }

    private fun resetState() {
        lastStateVersion = 0
        stateData.clear()
        dataVersion = 0
    }

    /**
     * Resets first and then unregisters and disposes, which also cancels a pending initial or
     * version-driven fetch.
     */
    fun release() {
        resetState()
        dispatcher.removeListener(stateListener)
        dispatcher.removeListener(versionListener)
        disposables.clear()
    }

    // Fields that are unset or unknown fail in readField and are skipped
    private fun buildFieldPairs(state: SpectatorState): List<Pair<String, Any?>> {
        // For example, if readField fails for only "online_duration_ms", the result holds the
        // other five pairs in watchedFields order.
        return watchedFields
            .asSequence()
            .map { fieldName -> fieldName to runCatching { readField(fieldName, state) } }
            .filter { (_, result) -> result.isSuccess }
            .map { (fieldName, value) -> fieldName to value.getOrThrow() }
            .toList()
    }

    /**
     * The else branch is never reached for entries of watchedFields; its exception, like any
     * failure here, is caught by runCatching in buildFieldPairs.
     */
    private fun readField(fieldName: String, state: SpectatorState): Any {
        return when (fieldName) {
            "rtc_room_to_push" -> state.rtc_room_to_push
            "target_user_id" -> state.target_user_id
            "online_duration_ms" -> state.online_duration_ms
            "target_user_microphone_state" -> state.target_user_microphone_state
            "target_user_camera_state" -> state.target_user_camera_state
            "target_user_status" -> state.target_user_status
            else -> throw ClassCastException("Wrong user state field name!")
        }
    }

    private fun queryLatestState(
        roomId: String,
        targetUid: String
    ): Single<Result<GetLatestStateResponse>> {
        // Errors become Result.failure items, so a failed fetch never terminates the version
        // stream subscribed in init.
        return messageRepo.getSpectatorState(roomId, targetUid)
            .schedule()
            .map { Result.success(it) }
            .onErrorReturnItem(Result.failure(Exception("query latest spectatorState failed")))
    }


}
