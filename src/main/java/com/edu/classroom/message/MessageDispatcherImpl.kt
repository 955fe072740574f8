/*
 * Decodes incoming classroom messages, applies an optional per-type filter, and hands the result
 * to the listeners registered for that message type. Each dispatch launches its own coroutine in a
 * main scope and takes a Mutex kept per type, so one type's messages never overlap while other
 * types run independently. Types without a decoder deliver their raw payloadPb. release empties
 * the listener map and cancels the scope.
 */
package com.edu.classroom.message

import com.edu.classroom.channel.api.ChannelLog
import com.edu.classroom.channel.api.model.ClassroomMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MessageDispatcherImpl(
    val decoders: Map<String, MessageDecoder<*>>,
    val filters: Map<String, MessageFilter<*>>
) : MessageDispatcher,
    CoroutineScope by MainScope() {

    private val observers = HashMap<String, MutableList<MessageListener<Any>>>()

    // One lock per message type, only touched on the main thread.
    private val typeLocks = HashMap<String, Mutex>()

    @Suppress("UNCHECKED_CAST")
    override fun dispatch(message: ClassroomMessage) {
        ChannelLog.i("dispatch: $message")
        val msgType = message.msgType
        val decoder = decoders[msgType]
        // The handler logs exceptions from decoding or listeners; because MainScope is supervised,
        // one failure does not cancel other dispatches.
        launch(DispatchExceptionHandler()) {
            // Messages of one type are decoded and delivered in arrival order.
            typeLocks.getOrPut(msgType) { Mutex() }.withLock {
                val decoded = if (decoder != null) {
                    withContext(decoder.dispatcher) {
                        decoder.decode(message)
                    }
                } else {
                    message.payloadPb
                } ?: return@launch
                if (passesFilter(msgType, decoded)) {
                    observers[msgType]?.forEach {
                        it.onMessage(decoded)
                    }
                }
            }
        }
    }

    private fun passesFilter(type: String, msg: Any): Boolean {
        // A type with no registered filter accepts every message.
        val filter: MessageFilter<Any> = filters[type] as MessageFilter<Any>? ?: return true
        return filter.accept(msg)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> addObserver(type: String, observer: MessageListener<T>) {
        val ob = observer as MessageListener<Any>
        val obs = observers[type]
        if (obs == null) {
            observers[type] = mutableListOf(ob)
        } else if (!obs.contains(ob)) {
            obs.add(ob)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> removeObserver(observer: MessageListener<T>) {
        val ob = observer as MessageListener<Any>
        // The listener is dropped from every type's list; lists left empty stay in the map.
        observers.values.forEach {
            it.remove(ob)
        }
    }

    fun clear() {
        observers.clear()
    }

    override fun release() {
        clear()
        // Unlike clear, this also cancels dispatches that are still waiting or running.
        coroutineContext.cancel()
    }

    // Logs failures raised while dispatching a message.
    class DispatchExceptionHandler(
        key: CoroutineContext.Key<*> = CoroutineExceptionHandler.Key
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ChannelLog.e("message dispatch error", exception)
        }
    }

}
