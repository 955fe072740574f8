/*
 * Keeps the latest group state of a classroom as a map of named fields and pushes changes to field
 * subscribers. Pushed "group_state" messages, the state from room entry and fetch responses all
 * feed one subject. States with a seq_id below the last applied one are dropped, and the rest are
 * split into fields, merged into the map and re-emitted. A pushed "group_state_seq_id" version
 * that is ahead triggers a repository fetch starting at the last applied seq_id, and the fetched
 * state re-enters the same pipeline. Room exit resets the counters and map, unhooks both listeners
 * and disposes every subscription.
 */
package com.edu.classroom.message.fsm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.GetGroupStateResponse
import edu.drariza.common.GroupState
import edu.drariza.common.GroupStateVersion
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

@ClassroomScope
open class GroupStateManager @Inject constructor(private val dispatcher: MessageDispatcher) :
    RoomStateObserver, RoomLifecycleCallbacks {

    /**
     * Field-injected, and read only when a pushed version needs the missing states fetched.
     */
    @Inject
    lateinit var messageRepo: MessageRepository

    @Inject
    lateinit var roomId: String

    /**
     * Sequence id of the last applied state. States pass when at or above it, while versions must
     * be strictly above it to trigger a fetch; after reset it is zero, so the next state with any
     * non-negative seq_id is accepted.
     */
    private var lastSeqId = 0L

    /**
     * Counts merges since the last reset. The subscription filters compare it with 1, so the first
     * merge after a reset reaches subscribers even when a field equals its old value.
     */
    private var dataVersion = 0L

    private val groupIdSource = MutableLiveData<String>()

    override val groupId: LiveData<String> get() = groupIdSource

    /**
     * Entries persist across states: a key not produced by a newer state keeps its old value until
     * reset clears the map.
     */
    private val dataMap = mutableMapOf<String, Any?>()

    /**
     * Keys written for each state. Each key needs a branch in getFieldValue, because the exception
     * thrown for an unknown name is caught in toDataList and that key is then silently skipped.
     */
    private val fieldNames = listOf(
        "group_basic_info",
        "user_info_list",
        "group_auth_info",
        "group_statistic_info",
        "group_interact_info",
        "full_data",
        "group_gesture_info"
    )

    companion object

    /**
     * Pushes, room entry and fetch responses all go through this subject, so all three pass the
     * same seq_id filter.
     */
    protected val groupStateSubject = PublishSubject.create<GroupState>()

    /**
     * Replays the last map to new subscribers, so a subscription added late gets current values at
     * once. The same mutable dataMap instance is emitted each time.
     */
    private val dataMapSubject = BehaviorSubject.create<Map<String, Any?>>()

    private val groupStateVersionSubject = PublishSubject.create<GroupStateVersion>()

    private val disposables = CompositeDisposable()

    private val groupStateListener = object : MessageObserver<GroupState> {
        override fun onMessage(t: GroupState?) {
            t ?: return
            groupStateSubject.onNext(t)
        }
    }

    private val groupStateVersionListener = object : MessageObserver<GroupStateVersion> {
        override fun onMessage(t: GroupStateVersion?) {
            t ?: return
            groupStateVersionSubject.onNext(t)
        }
    }

    init {
        dispatcher.addKeyedListener("group_state", groupStateListener)
        // Records the seq_id before the merge. Because the filter uses >=, a state repeating the
        // current seq_id is reapplied; for example, with lastSeqId 5, a state with seq_id 5 passes
        // and overwrites the same fields.
        RxUtils.subscribeWith(
            groupStateSubject
                .filter(::isStateNewer)
                .doOnNext(::updateSeqId)
                .map { toDataList(it) },
            disposables
        ) {
            for ((key, value) in it) {
                dataMap[key] = value
            }
            // Incremented after the merge and before the emission, so subscribers read 1 on the
            // first map after a reset.
            dataVersion++
            dataMapSubject.onNext(dataMap)
        }

        dispatcher.addKeyedListener(
            "group_state_seq_id",
            groupStateVersionListener
        )
        // A version ahead of lastSeqId fetches from lastSeqId to its seq_id. switchMapSingle drops
        // a pending fetch when a newer version arrives; for example, with lastSeqId 3 and versions
        // 5 and then 7, only the 3..7 response is applied.
        RxUtils.subscribeWith(
            groupStateVersionSubject
                .filter(::isVersionNewer)
                .switchMapSingle { groupStateVersion ->
                    fetchGroupState(groupStateVersion)
                },
            disposables
        ) {
            // Failed fetches arrive as a failure Result and are ignored here rather than ending
            // the stream. A fetched state still faces the seq_id filter.
            it.onSuccess { response ->
                response.group_state?.let { groupState ->
                    groupStateSubject.onNext(groupState)
                }
            }
        }
    }

    /**
     * For a state where every field resolves, this yields seven pairs, with "full_data" holding
     * the whole state object.
     */
    private fun toDataList(groupState: GroupState): List<Pair<String, Any>> {
        // Fields that are missing in the state are skipped
        return fieldNames.asSequence()
            .map { it to runCatching { getFieldValue(it, groupState) } }
            .filter { it.second.isSuccess }
            .map { (k, v) -> k to v.getOrThrow() }
            .toList()
    }

    override fun <A> subscribeSingle(localId: String, key: String, subscriber: (A?) -> Unit): Disposable {
        return subscribeFieldInternal(localId, key, subscriber, true)
    }

    override fun <A, B> subscribePair(
        localId: String, key1: String,
        key2: String, subscriber: (A?, B?) -> Unit
    ): Disposable {
        return subscribePairInternal(localId, key1, key2, subscriber, true)
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // Deferred until the Completable is subscribed.
        return Completable.fromAction { applyGroupEvent(result) }
    }

    private fun applyGroupEvent(result: RoomInfoProvider) {
        if (result is LiveRoomInfo) {
            result.groupState?.let(groupStateSubject::onNext)
            // An empty id is stored when the room info has no group state or basic info, and later
            // version fetches then fail without making a request. Assigning LiveData.value must
            // happen on the main thread.
            groupIdSource.value = result.groupState?.group_basic_info?.group_id ?: ""
        }
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction { release() }
    }

    /**
     * Clearing disposables ends both init pipelines and every subscription created through
     * subscribeSingle and subscribePair.
     */
    open fun release() {
        reset()
        dispatcher.removeListener(groupStateListener)
        dispatcher.removeListener(groupStateVersionListener)
        disposables.clear()
    }

    /**
     * Empties the map without emitting, so subscribers keep their last values until the next
     * accepted state arrives.
     */
    protected fun reset() {
        lastSeqId = 0
        dataMap.clear()
        dataVersion = 0
    }

    private fun isStateNewer(groupState: GroupState): Boolean {
        return groupState.seq_id >= lastSeqId
    }

    /**
     * Strict comparison, so a version equal to the applied seq_id causes no fetch.
     */
    private fun isVersionNewer(version: GroupStateVersion): Boolean {
        return version.seq_id > lastSeqId
    }

    private fun updateSeqId(userState: GroupState) {
        lastSeqId = userState.seq_id
    }

    private fun fetchGroupState(groupStateVersion: GroupStateVersion): Single<Result<GetGroupStateResponse>> {
        return fetchLatestGroupState(lastSeqId, groupStateVersion.seq_id)
    }

    private fun fetchLatestGroupState(start: Long, end: Long): Single<Result<GetGroupStateResponse>> {
        // A null or empty id returns a failure without contacting the repository.
        val groupId = groupId.value
        if (groupId.isNullOrEmpty()) {
            return Single.just(Result.failure(Exception("query group state failed: gId null")))
        }
        // Errors become a failure Result, so switchMapSingle never receives an error and the
        // version stream stays subscribed.
        return RxUtils.applySchedulers(messageRepo.getGroupState(roomId, groupId, start, end))
            .map { Result.success(it) }
            .onErrorReturnItem(Result.failure(Exception("query latest group state failed")))
    }

    /**
     * "full_data" maps to the whole state object. Any name without a branch throws, which
     * toDataList treats like a missing field.
     */
    private fun getFieldValue(name: String, groupState: GroupState): Any {
        return when (name) {
            "full_data" -> groupState
            "user_info_list" -> groupState.user_info_list
            "group_gesture_info" -> groupState.group_gesture_info
            "group_auth_info" -> groupState.group_auth_info
            "group_basic_info" -> groupState.group_basic_info
            "group_statistic_info" -> groupState.group_statistic_info
            "group_interact_info" -> groupState.group_interact_info
            else -> {
                throw ClassCastException("Wrong group state field name!")
            }
        }
    }

    private fun <A> subscribeFieldInternal(
        localId: String,
        key: String,
        subscriber: (A?) -> Unit,
        needCheckChange: Boolean
    ): Disposable {
        // Each emission is reduced to the value under key. An equal value is suppressed unless
        // dataVersion is 1; for example, once dataVersion is 2, a state that leaves
        // group_auth_info equal to its previous value does not call the subscriber. Adding the
        // subscription to disposables lets release end it.
        return dataMapSubject
            .map { Result.success(dataMap[key]) }
            .distinctUntilChanged { v1, v2 ->
                return@distinctUntilChanged if (!needCheckChange) {
                    false
                } else {
                    // The first data map is always delivered
                    if (dataVersion == 1L) false
                    else v1 == v2
                }
            }
            .subscribe {
                subscriber(it.getOrNull() as? A)
            }
            .also { disposables.add(it) }
    }

    private fun <A, B> subscribePairInternal(
        localId: String, key1: String,
        key2: String,
        subscriber: (A?, B?) -> Unit,
        needCheckChange: Boolean
    ): Disposable {
        // Filters on the pair as a whole, so the subscriber runs when either field changes and
        // always receives both current values.
        return dataMapSubject
            .map { Pair(dataMap[key1], dataMap[key2]) }
            .distinctUntilChanged { v1, v2 ->
                return@distinctUntilChanged if (!needCheckChange) {
                    false
                } else {
                    if (dataVersion == 1L) false
                    else v1 == v2
                }
            }
            .subscribe { (data1, data2) ->
                subscriber(data1 as? A, data2 as? B)
            }
            .also { disposables.add(it) }
    }
}
