/*
 * Turns fsm state messages into per-field decoded values and pushes them to listeners of one, two
 * or four fields. Fsm messages from the dispatcher, from room entry and from repository catch-up
 * queries all enter fsmSubject. Each accepted message is split into raw field data by the
 * registered decoders, cut down to the fields whose raw data changed, decoded off the main thread,
 * merged into fieldMap and republished through dataMapSubject. An fsm_version message whose seq_id
 * is ahead of latestSeqId triggers a query for the missing state, which re-enters the same
 * pipeline. release() clears the cached state, removes both listeners and clears the shared
 * CompositeDisposable when the room is exited.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.io
import com.edu.classroom.base.rx.subscribeWith
import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.decoder.NTuple4
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.AIRecordRoomProvider
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.Fsm
import edu.drariza.common.FsmVersion
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

/**
 * 消息各字段的订阅器
 * 消息下发时先解析各字段，使用者订阅指定的单或多个字段
 * 缓存最新的 fsm seq_id
 */
@ClassroomScope
open class FsmFieldStore @Inject constructor(
    private val dispatcher: MessageDispatcher,
    decoderMap: Map<String, FsmFieldDecoder<*, *>>
) : MultiFieldSubscriber, RoomLifecycleCallbacks {

    /**
     * Used only by queryLatestFsm, together with roomId, to fetch fsm state that was skipped.
     */
    @Inject
    lateinit var messageRepo: MessageRepository

    @Inject
    lateinit var roomId: String

    /**
     * Highest seq_id accepted so far. Fsm messages below it are dropped, and fsm_version messages
     * above it trigger a catch-up query. It is raised before the fields are decoded.
     */
    private var latestSeqId = 0L

    /**
     * 已推送的解码批次数，为 1（首批数据）时，即使是相同的值，也要通知订阅者
     */
    private var status = 0L

    /**
     * Accumulated decoded value per field name. A batch overwrites only the fields it contains, so
     * values absent from later messages stay until reset().
     */
    private val fieldMap = mutableMapOf<String, FsmDecodedData>()

    /**
     * Raw data last seen per field, checked in filterChangedFields so that unchanged fields skip
     * decoding.
     */
    private val lastFields = mutableMapOf<String, Predicate>()

    /**
     * Keyed by field name; its key set decides which fields decodeFields extracts from every fsm.
     */
    private val decoders: MutableMap<String, FsmFieldDecoder<*, *>> = mutableMapOf()

    /**
     * Common entry for fsm from the dispatcher, onRoomEntered and queryLatestFsm, so all of them
     * pass the same seq_id filter.
     */
    protected val fsmSubject = PublishSubject.create<Fsm>()

    /**
     * 各字段最新的解码数据
     */
    private val dataMapSubject = BehaviorSubject.create<Map<String, FsmDecodedData>>()

    /**
     * Null messages are ignored, since a PublishSubject rejects null items.
     */
    private val fsmListener: MessageObserver<Fsm> = object : MessageObserver<Fsm> {
        override fun onMessage(message: Fsm?) {
            message ?: return
            fsmSubject.onNext(message)
        }
    }

    private val fsmVersionSubject = PublishSubject.create<FsmVersion>()

    private val disposables = CompositeDisposable()

    /**
     * Kept so that release() can remove the anonymous listener created in init.
     */
    private lateinit var fsmVersionListener: MessageObserver<FsmVersion>

    init {
        decoders.putAll(decoderMap)
        dispatcher.addKeyedListener("fsm", fsmListener)
        // Example: with latestSeqId 5, seq 5 is accepted again and seq 4 is dropped. After reset()
        // the value is 0, so any seq passes.
        fsmSubject.filter { it.seq_id!! >= latestSeqId }
            .doOnNext { fsm ->
                latestSeqId = fsm.seq_id!!
            }.map(::decodeFields)
            .doOnNext(::cacheFields)
            // one batch at a time, in seq_id order: a later state decoded first is not overtaken
            .concatMapSingle(::decodeEntries)
            .subscribeWith(disposables) {
                // Runs on the main thread because decodeEntries ends with observeOn Main. An fsm
                // with no changed fields still arrives here as an empty list, so status grows and
                // the map is emitted again.
                it.forEach { n -> fieldMap[n.first] = n.second }
                // The first batch after construction or reset() sets status to 1, which the
                // subscriber comparators use to force a notification even for equal values.
                status++
                dataMapSubject.onNext(fieldMap)
            }
        // Re-emitting the cached map gives observe* listeners their current values again, while
        // subscribe* listeners drop them as duplicates unless status is 1.
        dispatcher.addKeyedListener("fsm_version", object : MessageObserver<FsmVersion> {
            override fun onMessage(message: FsmVersion?) {
                message ?: return
                //先把当前缓存的字段推送一次，再处理版本号
                dataMapSubject.onNext(fieldMap)
                fsmVersionSubject.onNext(message)
            }
        }.also { fsmVersionListener = it })
        // Example: latestSeqId 5 and a version with seq 7 query the range 5 to 7; a version with
        // seq 5 queries nothing.
        fsmVersionSubject.filter {
            it.seq_id!! > latestSeqId
        }.switchMapSingle {
            queryLatestFsm(latestSeqId, it.seq_id!!)
        }.subscribeWith(disposables) {
            // Failed queries are ignored. A successful fsm still goes through the seq_id filter on
            // fsmSubject.
            it.onSuccess { fsm ->
                fsmSubject.onNext(fsm)
            }
        }
    }

    /**
     * isSingle true makes repeated equal values get skipped, except while status is 1.
     */
    override fun <A : FsmDecodedData> subscribeSingle(
        identity: String,
        field: String,
        subscriber: (value: A?) -> Unit
    ): Disposable {
        return subscribeFieldImpl(identity, field, subscriber, true)
    }

    /**
     * Passes isSingle false, so every emission of dataMapSubject, including the fsm_version
     * re-push, reaches the subscriber.
     */
    override fun <A : FsmDecodedData> observeSingle(
        identity: String,
        field: String,
        subscriber: (value: A?) -> Unit
    ): Disposable {
        return subscribeFieldImpl(identity, field, subscriber, false)
    }

    override fun <A : FsmDecodedData, B : FsmDecodedData> subscribePair(
        identity: String,
        field1: String,
        field2: String,
        subscriber: (value1: A?, value2: B?) -> Unit
    ): Disposable {
        return subscribePairImpl(identity, field1, field2, subscriber, true)
    }

    override fun <A : FsmDecodedData, B : FsmDecodedData> observePair(
        identity: String,
        field1: String,
        field2: String,
        subscriber: (value1: A?, value2: B?) -> Unit
    ): Disposable {
        return subscribePairImpl(identity, field1, field2, subscriber, false)
    }

    /**
     * Passes isSingle false, like observePair, so equal values are not filtered out.
     */
    override fun <A : FsmDecodedData, B : FsmDecodedData, C : FsmDecodedData, D : FsmDecodedData> subscribeQuad(
        identity: String,
        field1: String,
        field2: String,
        field3: String,
        field4: String,
        subscriber: (a: A?, b: B?, c: C?, d: D?) -> Unit
    ): Disposable {
        return subscribeQuadImpl(identity, field1, field2, field3, field4, subscriber, false)
    }

    /**
     * Only AIRecordRoomProvider feeds its stored fsm into the pipeline; other providers complete
     * with no effect.
     */
    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.fromAction {
            when (result) {
                is AIRecordRoomProvider -> fsmSubject.onNext(result.fsm)
            }
        }
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            release()
        }
    }

    /**
     * disposables.clear() ends the two pipelines built in init as well as every subscription
     * handed out by the subscribe methods.
     */
    open fun release() {
        reset()
        dispatcher.removeListener(fsmListener)
        dispatcher.removeListener(fsmVersionListener)
        disposables.clear()
    }

    /**
     * Zeroing latestSeqId and clearing lastFields makes the next fsm fully accepted, with every
     * field treated as changed. Setting status to 0 makes that batch count as the first.
     */
    protected fun reset() {
        latestSeqId = 0L
        fieldMap.clear()
        status = 0L
        lastFields.clear()
    }

    private fun <A : FsmDecodedData> subscribeFieldImpl(
        identity: String,
        field: String,
        subscriber: (value: A?) -> Unit,
        isSingle: Boolean
    ): Disposable {
        // Wrapped in Result because an RxJava map may not return null, and a missing field reads
        // as null. BehaviorSubject replays the latest map, so once any batch has been published, a
        // new subscriber gets the current value at once.
        val disposable = dataMapSubject.map {
            Result.success(fieldMap[field])
        }.distinctUntilChanged { r1, r2 ->
            //isSingle 时过滤相同的值，但 status 为 1 时仍然通知订阅者
            isSingle && status != 1L && r1 == r2
        }.subscribe {
            // A value whose class does not match A reaches the subscriber as null because of the
            // safe cast.
            @Suppress("UNCHECKED_CAST")
            subscriber.invoke(it.getOrNull() as? A)
        }
        disposables.add(disposable)
        return disposable
    }

    private fun <A : FsmDecodedData, B : FsmDecodedData> subscribePairImpl(
        identity: String,
        field1: String,
        field2: String,
        subscriber: (value1: A?, value2: B?) -> Unit,
        isSingle: Boolean
    ): Disposable {
        val disposable = dataMapSubject.map {
            // A Pair is never null, so no Result wrapper is needed; equality compares both values.
            Pair(fieldMap[field1], fieldMap[field2])
        }.distinctUntilChanged { r1, r2 ->
            isSingle && status != 1L && r1 == r2
        }.subscribe {
            @Suppress("UNCHECKED_CAST")
            subscriber.invoke(it.first as? A, it.second as? B)
        }
        disposables.add(disposable)
        return disposable
    }

    private fun <A : FsmDecodedData, B : FsmDecodedData, C : FsmDecodedData, D : FsmDecodedData> subscribeQuadImpl(
        identity: String,
        field1: String,
        field2: String,
        field3: String,
        field4: String,
        subscriber: (a: A?, b: B?, c: C?, d: D?) -> Unit,
        isSingle: Boolean
    ): Disposable {
        val disposable = dataMapSubject.map {
            // The four values are compared through NTuple4 equality when the comparator is
            // applied.
            NTuple4(
                fieldMap[field1], fieldMap[field2],
                fieldMap[field3], fieldMap[field4]
            )
        }.distinctUntilChanged { r1, r2 ->
            isSingle && status != 1L && r1 == r2
        }.subscribe {
            @Suppress("UNCHECKED_CAST")
            subscriber.invoke(it.first as? A, it.second as? B, it.third as? C, it.fourth as? D)
        }
        disposables.add(disposable)
        return disposable
    }

    /**
     * 用各字段的解码器从 fsm 中取出原始数据，丢弃失败的字段
     */
    private fun decodeFields(fsm: Fsm): Map<String, Predicate> {
        // Decoder failures here are dropped without logging, unlike in decodeEntry.
        return decoders.entries
            .asSequence()
            .map { entry ->
                entry.key to kotlin.runCatching {
                    entry.value.toRawData(fsm)
                }
            }.filter { t ->
                t.second.isSuccess
            }.map { t ->
                t.first to t.second.getOrThrow()
            }.toMap()
    }

    /**
     * Writes only the changed entries into lastFields and returns them; an empty result still
     * flows on down the pipeline.
     */
    private fun cacheFields(map: Map<String, Predicate>): Map<String, Predicate> {
        val newMap = filterChangedFields(lastFields, map)
        if (newMap.isNotEmpty()) {
            newMap.entries.forEach { en ->
                lastFields[en.key] = en.value
            }
        }
        return newMap
    }

    private fun filterChangedFields(
        last: Map<String, Predicate>,
        map: Map<String, Predicate>
    ): Map<String, Predicate> {
        // A field is kept when its new raw value's test against the previous one (null for a field
        // never seen) returns false.
        return map.entries
            .asSequence()
            .filter { en ->
                !en.value.test(last[en.key])
            }.map { it.key to it.value }.toMap()
    }

    /**
     * 切到后台线程解码各字段，丢弃解码失败的字段，再切回主线程汇总
     */
    private fun decodeEntries(map: Map<String, Predicate>): Single<List<Pair<String, FsmDecodedData>>> {
        // Entries are decoded one by one on Dispatchers.Default, in the map's iteration order.
        return Observable.fromIterable(map.entries)
            .filter {
                // This filter ensures that the non-null assertion in decodeEntry holds.
                decoders[it.key] != null
            }.map {
                Triple(it.key, it.value, decoders[it.key])
            }.observeOn(Dispatchers.Default.asScheduler())
            .map {
                decodeEntry(it)
            }.filter {
                it.second.isSuccess
            }.map {
                it.first to it.second.getOrThrow()
            }.observeOn(Dispatchers.Main.asScheduler())
            .toList()
    }

    /**
     * Returns the failure instead of throwing, so one bad field does not end the stream; the error
     * is logged with the field name.
     */
    private fun decodeEntry(triple: Triple<String, Predicate, FsmFieldDecoder<*, *>?>): Pair<String, Result<FsmDecodedData>> {
        val r = runCatching {
            triple.third!!.decode(triple.second)
        }
        if (r.isFailure) {
            MessageLog.e("fsm field ${triple.first} decode error", r.exceptionOrNull())
        }
        return triple.first to r
    }

    /**
     * Errors become a failed Result, so the switchMapSingle chain in init keeps running after a
     * failed query.
     */
    private fun queryLatestFsm(seqId: Long, maxSeqId: Long): Single<Result<Fsm>> {
        return messageRepo.getLatestFsm(roomId, seqId, maxSeqId)
            .io()
            .map {
                Result.success(it)
            }.onErrorReturnItem(Result.failure(Exception("query latest fsm failed")))
    }

    companion object
}
