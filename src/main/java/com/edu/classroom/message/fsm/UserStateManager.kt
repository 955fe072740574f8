/*
 * Keeps the latest user state of a classroom as a map of eight named fields and lets callers watch
 * one or four of them. Pushed "user_state" messages, a state given on room entry and states
 * fetched from the repository all enter userStateSubject. They then pass a sequence filter and are
 * merged into dataMap, which a BehaviorSubject re-emits. "user_state_version" messages only
 * announce a newer sequence id and trigger a fetch. Field subscriptions read that BehaviorSubject.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeAndAdd
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.decoder.NTuple4
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.AIRecordRoomProvider
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.UserState
import edu.drariza.common.UserStateVersion
import edu.drariza.message.GetLatestUserStateResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

@ClassroomScope
open class UserStateManager @Inject constructor(private val dispatcher: MessageDispatcher) : FieldSubscriber,
    RoomLifecycleCallbacks {

    @Inject
    lateinit var messageRepo : MessageRepository

    @Inject
    lateinit var roomId : String

    companion object

    private var mapVersion = 0L // 每次 dataMap 数据有变化时，mapVersion 会加1

    /**
     * Sequence id of the last applied state; reset sets it back to 0, so any incoming state is
     * accepted again.
     */
    private var lastSeqId = 0L


    private val dataMap = mutableMapOf<String, Any?>()

    /**
     * Fields copied from each state; every name needs a branch in getFieldValue, otherwise its
     * read throws and the field is skipped.
     */
    private val stateKeys = listOf("user_camera_state", "user_micro_state", "user_dark_status",
        "user_hand_up_attr", "user_stream_mode", "user_window_mode", "rtc_room_to_push",
        "user_performance_state")

    protected val userStateSubject = PublishSubject.create<UserState>()
    /**
     * Emits the same mutable dataMap instance each time and replays the latest emission to new
     * subscribers.
     */
    private val dataMapSubject = BehaviorSubject.create<MutableMap<String, Any?>>()
    private val userStateVersionSubject = PublishSubject.create<UserStateVersion>()

    private val disposables = CompositeDisposable()

    private val userStateListener = object : MessageObserver<UserState> {
        override fun onMessage(message: UserState?) {
            message ?: return
            userStateSubject.onNext(message)
        }
    }

    private val userStateVersionListener = object : MessageObserver<UserStateVersion> {
        override fun onMessage(message: UserStateVersion?) {
            message ?: return
            userStateVersionSubject.onNext(message)
        }
    }

    init {
        dispatcher.addKeyedListener("user_state", userStateListener)
        // Ties pass: with lastSeqId 5, a state with seq 5 is applied again and seq 4 is dropped.
        userStateSubject.filter { it.seq_id >= lastSeqId }
            .doOnNext { lastSeqId = it.seq_id }
            .map {
                stateKeys.asSequence()
                    .map { key -> key to runCatching { getFieldValue(key, it) } }
                    .filter { it.second.isSuccess }
                    .map { field -> field.first to field.second.getOrThrow() }
                    .toList()
            }.subscribeAndAdd(disposables) {
                // Merges into the existing map, so keys missing from this batch keep their earlier
                // values.
                it.forEach { (field, filedValue) ->
                    dataMap[field] = filedValue
                }
                // Incremented before emitting so the subscribers' distinct checks see the new
                // value; the first state after a reset makes it 1.
                mapVersion++
                dataMapSubject.onNext(dataMap)
            }

        dispatcher.addKeyedListener("user_state_version", userStateVersionListener)

        // Strictly newer only: with lastSeqId 5, version 7 fetches from 5 up to 7, while version 5
        // does nothing. switchMapSingle drops a fetch still running when a newer version arrives.
        userStateVersionSubject.filter { it.seq_id > lastSeqId }
            .switchMapSingle {
                fetchLatest(lastSeqId, it.seq_id)
            }
            .subscribeAndAdd(disposables) {
                // Failed fetches are ignored; a fetched state goes back through userStateSubject
                // and its seq filter.
                if (it.isSuccess) {
                    val data = it.getOrThrow().latest_user_state
                    data?.let {
                        userStateSubject.onNext(data)
                    }
                }
            }
    }

    override fun <A : Any> subscribe3(identity: String, field: String, subscriber: (A) -> Unit) =
        subscribeInternal(identity, field, subscriber, true)

    override fun <A : Any, B : Any, C : Any, D : Any> subscribe4(
        identity: String, field1: String, field2: String,
        field3: String, field4: String, subscriber: (A, B, C, D) -> Unit
    ) = subscribeInternal(identity, field1, field2, field3, field4, subscriber, true)

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.fromAction {
            // Only this provider type carries an initial state; other providers complete without
            // any change.
            if (result is AIRecordRoomProvider) {
                result.userState?.let { userStateSubject.onNext(it) }
            }
        }
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction { releaseSync() }
    }

    /**
     * Clears state, detaches both dispatcher listeners and disposes everything held in
     * disposables, including every field subscription returned to callers.
     */
    open fun releaseSync() {
        reset()
        dispatcher.removeListener(userStateListener)
        dispatcher.removeListener(userStateVersionListener)
        disposables.clear()
    }

    protected fun reset() {
        lastSeqId = 0L
        dataMap.clear()
        mapVersion = 0L
    }

    /**
     * Maps a key to the matching UserState property; any other key throws, and the runCatching in
     * init turns that into a skipped field.
     */
    private fun getFieldValue(field : String, userState : UserState) : Any = when(field) {
        "user_performance_state" -> userState.user_performance_state
        "user_camera_state" -> userState.user_camera_state
        "user_hand_up_attr" -> userState.user_hand_up_attr
        "user_stream_mode" -> userState.user_stream_mode
        "user_window_mode" -> userState.user_window_mode
        "user_dark_status" -> userState.user_dark_status
        "rtc_room_to_push" -> userState.rtc_room_to_push
        "user_micro_state" -> userState.user_micro_state
        else -> throw ClassCastException("Wrong user state field name!")
    }

    /**
     * Errors become a failure Result instead of an error signal, so one failed request does not
     * end the version stream in init.
     */
    private fun fetchLatest(currentSeqId : Long, latestSeqId : Long) : Single<Result<GetLatestUserStateResponse>> {
        return messageRepo.getUserState(
            roomId = roomId,
            currentSeqId = currentSeqId,
            ceilSeqId = latestSeqId
        )
            .applySchedulers()
            .map { Result.success(it) }
            .onErrorReturnItem(Result.failure(Exception("query latest userstate failed")))
    }

    private fun <A : Any> subscribeInternal(identity: String, field: String,
                                            subscriber: (A) -> Unit, distinct: Boolean) : Disposable {
        // Result wraps the value because RxJava cannot emit null for a missing key. The comparer
        // returns true to suppress. While mapVersion is 1 it returns false, so the first applied
        // state reaches every subscriber. After that, equal values are skipped: camera state A
        // followed by A again at version 2 is not delivered.
        val disposable = dataMapSubject.map { Result.success(it[field]) }
            .distinctUntilChanged { old, new ->
                distinct && mapVersion != 1L && old == new // 第一遍成功拿到UserState, 将所有的的字段的值传递给更新 订阅字段 的组件
            }
            .subscribe {
                (subscriber as (Any?) -> Unit)(it.getOrNull())
        }
        disposables.add(disposable)
        return disposable
    }

    private fun <A : Any, B : Any, C : Any, D : Any> subscribeInternal (identity: String,
                                                                                field1: String, field2 : String,
                                                                                field3 : String, field4 : String,
                                                                                subscriber: (A, B, C, D) -> Unit,
                                                                                distinct: Boolean) : Disposable {
        // Same rule applied to the four values together: a change in any one delivers all four,
        // and missing keys arrive as null.
        val disposable = dataMapSubject.map {
            NTuple4(it[field1], it[field2], it[field3], it[field4])
        }.distinctUntilChanged{ old, new ->
            distinct && mapVersion != 1L && old == new
        }.subscribe {
            @Suppress("UNCHECKED_CAST")
            (subscriber as (Any?, Any?, Any?, Any?) -> Unit)(it.first, it.second, it.third, it.fourth)
        }
        disposables.add(disposable)
        return disposable
    }
}
