/*
 * Collects stimulate entities from three sources into one serialized PublishProcessor: two keyed
 * message listeners, and a response interceptor that reads a public stimulate_content String field
 * from any response body. The subscriber of that processor re-emits each entity on the main thread
 * to every registered observer whose predicate accepts it. Entities are only delivered once init
 * has subscribed to the processor, because a PublishProcessor keeps nothing for late subscribers.
 * unsubscribe removes the listeners and observers and clears every pending subscription. Rank-list
 * calls are forwarded with this room's id and a dimension of 0.
 */
package com.edu.classroom.stimulate

import android.os.Bundle
import com.bytedance.retrofit2.v
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ResponseInterceptor
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.stimulate.api.StimulateApi
import com.edu.classroom.stimulate.api.StimulateLogger
import com.edu.classroom.stimulate.api.entity.StimulateEntity
import com.edu.classroom.stimulate.api.entity.toGroupEntity
import com.edu.classroom.stimulate.api.entity.toUserEntity
import edu.drariza.stimulate.StimulateMessageToGroup
import edu.drariza.stimulate.StimulateMessageToOne
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named

internal class StimulateManager @Inject constructor(private val messageDispatcher: MessageDispatcher, @Named private val roomId: String):
        StimulateApi {

    /**
     * Both listeners are assigned together, and only in registerMessageObservers. unsubscribe
     * therefore checks only this one before removing both.
     */
    private lateinit var stimulateMessageObserver: MessageObserver<StimulateMessageToOne>
    private lateinit var stimulateMessageGroupObserver: MessageObserver<StimulateMessageToGroup>

    private val disposables = CompositeDisposable()
    /**
     * Serialized because onNext is called from message callbacks and from network interceptor
     * threads.
     */
    private val publisher = PublishProcessor.create<StimulateEntity>().toSerialized()
    /**
     * Each entry pairs a predicate with its callback. unsubscribeStimulateEntity matches entries
     * by the callback alone.
     */
    private val observers = mutableListOf<Pair<(StimulateEntity) -> Boolean, (StimulateEntity) -> Unit>>()
    private val interceptor: ResponseInterceptor = object : ResponseInterceptor {
        override fun process(resp: v<*>): v<*> {
            try {
                // getField finds only public fields. A body without the field throws
                // NoSuchFieldException, and the catch below swallows it. A null value, or a
                // non-String value in a field typed Object, fails the String cast and is swallowed
                // as well.
                val field = resp.e().javaClass.getField("stimulate_content")
                field.isAccessible = true
                if (field.type.isAssignableFrom(String::class.java)) {
                    val stimulateContent = field.get(resp.e()) as String
                    StimulateLogger.i("StimulateContent intercepted by internet: $stimulateContent")
                    // The entity is attributed to the current account's user id, because the
                    // response body carries no uid.
                    dispatchEntity(StimulateEntity(ClassroomConfig2.instance.accountInfo.userId.invoke(), stimulateContent))
                }
            } catch (e: Exception) {
                // responses without a stimulate_content field are passed through unchanged
            }
            // Returns the same response object, so the interceptor only observes responses and
            // never alters them.
            return resp
        }
    }

    private fun registerInterceptor() {
        ClassroomConfig2.instance.serviceRegistry.addInterceptor(interceptor)
    }

    /**
     * Every entity the publisher emits goes to dispatchEntity2. Errors are only printed, and the
     * subscription is held in disposables.
     */
    private fun subscribeEntities() {
        subscribe(publisher
                .subscribeOn(Schedulers.io()), disposables, { entity ->
            dispatchEntity2(entity)
        }, {
            it.printStackTrace()
        })
    }

    private fun registerMessageObservers() {
        stimulateMessageObserver = object : MessageObserver<StimulateMessageToOne> {
            override fun onMessage(message: StimulateMessageToOne?) {
                // Null messages are dropped before conversion.
                message ?: return
                dispatchEntity(message.toUserEntity())
            }
        }

        stimulateMessageGroupObserver = object : MessageObserver<StimulateMessageToGroup> {
            override fun onMessage(message: StimulateMessageToGroup?) {
                message ?: return
                dispatchEntity(message.toGroupEntity())
            }
        }

        messageDispatcher.addKeyedListener("stimulate_to_one", stimulateMessageObserver)
        messageDispatcher.addKeyedListener("stimulate_to_group", stimulateMessageGroupObserver)
    }

    /**
     * The publisher is subscribed first so that entities from the listeners and the interceptor,
     * registered next, are not lost.
     */
    override fun init() {
        subscribeEntities()
        registerMessageObservers()
        registerInterceptor()
        StimulateLogger.i("init")
    }

    /**
     * Emits first and then logs the uid and content, so the log entry does not wait on or affect
     * delivery.
     */
    override fun dispatchEntity(stimulateEntity: StimulateEntity) {
        publisher.onNext(stimulateEntity)
        val bundle = Bundle()
        bundle.putString("uid", stimulateEntity.uid)
        bundle.putString("content", stimulateEntity.stimulateContent)
        StimulateLogger.i("receive_stimulate_message", bundle)
    }


    /**
     * Each entity gets its own single-item Flowable that is moved to the main thread and tracked
     * in disposables. Clearing disposables therefore also cancels deliveries that have not yet
     * run.
     */
    private fun dispatchEntity2(entity: StimulateEntity) {
        subscribe(Flowable.just(entity)
                .observeOn(AndroidSchedulers.mainThread()), disposables, { item ->
            observers.toList().forEach {
                if (it.first.invoke(item)) {
                    it.second.invoke(item)
                }
            }
        }, {
            it.printStackTrace()
        })
    }


    override fun unsubscribeStimulateEntity(observer: (StimulateEntity) -> Unit) {
        // Removes every entry whose callback equals the one given. A lambda registered twice with
        // different predicates is removed in one call, and only the same function instance will
        // match.
        observers.removeAll { it.second == observer }
    }

    /**
     * Ends what init started: the message listeners, the observers and the pending deliveries.
     */
    override fun unsubscribe() {
        // Guards against calling unsubscribe before init, when the lateinit listeners are still
        // unset.
        if (::stimulateMessageObserver.isInitialized) {
            messageDispatcher.removeListener(stimulateMessageObserver)
            messageDispatcher.removeListener(stimulateMessageGroupObserver)
        }
        observers.clear()
        // clear disposes the processor subscription and all pending deliveries but keeps the
        // container usable, so a later init can add new subscriptions.
        disposables.clear()
    }

    override fun subscribeStimulateEntity(observer: (StimulateEntity) -> Unit, predicate: ((StimulateEntity) -> Boolean)?) {
        // A null predicate becomes one that accepts every entity.
        val pre: (StimulateEntity) -> Boolean = predicate
                ?: {
                    true
                }
        observers.add(Pair(pre, observer))
    }

    override fun getAwardRankList(currency: Int, offset: Int, count: Int): Observable<String> {
        // The dimension is always sent as 0, and the room id comes from injection rather than from
        // the caller.
        return IStimulateRequestApi.getApi().getRemoteRankListAsync(roomId, currency, offset, count, 0)
    }

    override fun getAwardRankListByTime(currency: Int, offset: Int, count: Int): Observable<String> {
        return com.edu.classroom.stimulate.IStimulateRequestApi.getApi().getRemoteRankListByTimeAsync(roomId, currency, offset, count, 0)
    }

}
