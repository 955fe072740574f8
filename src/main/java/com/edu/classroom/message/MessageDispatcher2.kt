/*
 * Routes incoming classroom messages to observers registered by message type. Each dispatchMessage
 * call launches a coroutine on the main scope. Under a per-type mutex, that coroutine decodes the
 * payload with the decoder registered for the type, or keeps the raw bytes. It then stamps timing
 * fields on the message and notifies typed observers, keyed observers and catch-all observers, in
 * that order. addKeyedListener and removeListener change the keyed lists, and release clears all
 * observers and cancels the scope, after which nothing more is delivered.
 */
package com.edu.classroom.message

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.monitor.ChannelQualityMonitor
import edu.drariza.common.Fsm
import edu.drariza.common.UserState
import edu.drariza.message.DecodeResultMassage
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@ClassroomScope
class MessageDispatcher2 @Inject constructor(
    decoders: Map<String, @JvmSuppressWildcards MessageDecoder<*>>
) : MessageDispatcher, CoroutineScope {

    /**
     * The getter reads scope on each access, so it works even though scope is declared below.
     * Every launch in this class runs in that main scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    private val fsmType = "fsm"
    private val userStateType = "user_state"
    private val messageAllType = "message_all_type"

    val decoders: Map<String, MessageDecoder<*>> = decoders

    /**
     * Observer lists keyed by message type. The message_all_type key receives every message,
     * wrapped in DecodeResultMassage.
     */
    private val observers: HashMap<String, MutableList<MessageObserver<Any?>>> = HashMap()

    private val typedObservers: HashMap<String, MutableList<MessageObserver<Any?>>> = HashMap()

    private var disposables = CompositeDisposable()

    // One lock per message type, only touched on the main thread.
    private val typeLocks: HashMap<String, Mutex> = HashMap()

    // Copy of the injected decoders, built on first use
    private val lazyDecoders: Map<String, MessageDecoder<*>> by lazy {
        LinkedHashMap(this.decoders)
    }

    override fun dispatchMessage(message: ClassroomMessage) {
        val type = message.msgType
        val decoder = lazyDecoders[type]
        // MainScope uses a supervisor job, so a failure in one dispatch is only logged by this
        // handler. It does not cancel the scope or later dispatches, and withLock still releases
        // the mutex when the block throws.
        launch(DispatchExceptionHandler(CoroutineExceptionHandler)) {
            // Messages of one type are decoded and delivered in arrival order.
            typeLocks.getOrPut(type) { Mutex() }.withLock {
                val msg = if (decoder != null) {
                    // The lock stays held while decoding runs on the decoder's dispatcher. A later
                    // message of the same type therefore cannot reach observers first.
                    withContext(decoder.dispatcher) { decoder.decode(message) }
                } else {
                    // With no decoder registered for the type, observers receive the raw payload
                    // bytes.
                    message.payloadBytes
                }
                stampMessage(message, type, msg)
                // 优先通知专有type的监听者
                typedObservers[type]?.forEach { it.onMessage(msg) }
                // 然后通知所有集合
                observers[type]?.forEach { it.onMessage(msg) }

                //所有message消息分发
                observers[messageAllType]?.forEach {
                    it.onMessage(DecodeResultMassage(message.roomId, message.sendTimestamp, message.msgType, msg))
                }
            }
        }
    }

    /**
     * Removes the observer from every keyed list.
     */
    override fun <T> removeListener(observer: MessageObserver<T>) {
        (observer as MessageObserver<Any?>).let { target ->
            observers.values.forEach {
                // Lists left empty stay in the map, so a later addKeyedListener for that type
                // appends to the existing list.
                it.remove(target)
            }
        }
    }

    override fun <T> addKeyedListener(type: String, observer: MessageObserver<T>) {
        // The unchecked cast lets any observer share the Any? lists. The observer then receives
        // whatever value the type's decoder produced.
        observer as MessageObserver<Any?>
        // A duplicate observer for the same type is ignored. The first observer for a type creates
        // that type's list.
        observers[type]?.let {
           if(!it.contains(observer)){
               it.add(observer)
           }
        } ?: run {
            observers[type] = arrayListOf(observer)
        }
    }

    fun clear() {
        observers.clear()
        typedObservers.clear()
        disposables.dispose()
    }

    /**
     * After the cancel, later dispatchMessage calls launch into a cancelled scope, and their
     * bodies never run.
     */
    override fun release() {
        clear()

        coroutineContext.cancel()
    }

    private fun stampMessage(message: ClassroomMessage, key: String, value: Any?) {
        // A null decode result skips both the timing stamps and the quality monitor.
        value ?: return
        // Example: an fsm message decoded to Fsm sets wsTime from seq_id, while a user_state
        // message decoded to UserState sets pollTime instead. Both set serverTime from
        // update_time_ms.
        if (fsmType == key && value is Fsm) {
            message.wsTime = value.seq_id
            message.serverTime = value.update_time_ms
        }
        if (userStateType == key && value is UserState) {
            message.pollTime = value.seq_id
            message.serverTime = value.update_time_ms
        }
        ChannelQualityMonitor.onMessageReceived(message)
    }

    class DispatchExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MessageLog.e("message dispatch error", exception)
        }
    }
}
