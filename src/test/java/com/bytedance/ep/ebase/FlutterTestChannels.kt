/*
 * Plays the Dart end of method channels over an in-memory BinaryMessenger. Native code registers
 * its handlers through setMessageHandler, either directly or through the registrar proxy, whose
 * messenger() returns this object. call() encodes a MethodCall with the given codec, hands it to
 * that channel's handler and decodes the envelope it replies with. Messages that native code sends
 * toward Dart are decoded into sent, in arrival order, and are never answered. A channel's handler
 * must be registered before call() is used on it, since getValue throws for an unknown channel.
 */
package com.bytedance.ep.ebase

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.PluginRegistry
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

/** The Dart side of the app's method channels in tests: calls the native handlers, records what native sends. */
class FlutterTestChannels(private val codec: MethodCodec) : BinaryMessenger {
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
    val sent = mutableListOf<Pair<String, MethodCall>>()

    /**
     * Every Registrar method other than messenger() answers null, so a plugin that asks the
     * registrar for anything else gets null.
     */
    val registrar: PluginRegistry.Registrar = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(PluginRegistry.Registrar::class.java)
    ) { _, method, _ -> if (method.name == "messenger") this else null } as PluginRegistry.Registrar

    override fun send(channel: String, message: ByteBuffer) = send(channel, message, null)

    override fun send(channel: String, message: ByteBuffer, callback: BinaryMessenger.BinaryReply?) {
        // Rewinds before decoding so that the decoder reads from the start of the buffer. The
        // callback is ignored, so native calls toward Dart get no reply.
        message.rewind()
        sent.add(channel to codec.decodeMethodCall(message))
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Calls [method] on [channel] as Dart would; the decoded reply, or NO_REPLY when none came. */
    fun call(channel: String, method: String, arguments: Any?): Any? {
        var answer: Any? = NO_REPLY
        val message = codec.encodeMethodCall(MethodCall(method, arguments))
        message.rewind()
        // The reply is captured only if the handler answers inside onMessage. A handler that
        // replies later leaves NO_REPLY as the result, and a null reply buffer gives null.
        handlers.getValue(channel).onMessage(message) { reply ->
            answer = reply?.let { it.rewind(); codec.decodeEnvelope(it) }
        }
        return answer
    }

    companion object {
        /**
         * A fresh identity object, so a null reply stays distinct from no reply. Compare it with
         * ===.
         */
        val NO_REPLY = Any()
    }
}
