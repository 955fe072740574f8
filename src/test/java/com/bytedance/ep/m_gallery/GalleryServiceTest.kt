/*
 * Registers GalleryService with a PluginRegistry built from dynamic proxies and drives it the way
 * a Flutter caller would. It encodes a showMediaBrowser method call and passes it to the handler
 * the service installed on ep_media_browser_channel. In the first test, a well-formed call starts
 * GalleryActivity for result with request code 100 and the decoded media and params. The reply is
 * held until the activity result arrives, and it then answers with the index as a JSON string. In
 * the second test, media that is not a map gets an error envelope and starts nothing.
 */
package com.bytedance.ep.m_gallery

import android.app.Activity
import android.content.Intent
import com.bytedance.ep.i_gallery.GalleryParams
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class GalleryServiceTest {

    /**
     * StandardMethodCodec both encodes the call sent in and decodes the reply envelope that comes
     * back.
     */
    private val codec = StandardMethodCodec.INSTANCE

    @Test
    fun theFlutterCallOpensTheGalleryPageAndAnswersWithThePickedIndex() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var handler: BinaryMessenger.BinaryMessageHandler? = null
        // The fake messenger keeps only the handler registered for the gallery channel; sends go
        // nowhere, because replies arrive through the callback given to onMessage.
        val messenger = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer) = Unit
            override fun send(channel: String, message: ByteBuffer, callback: BinaryMessenger.BinaryReply?) = Unit
            override fun setMessageHandler(channel: String, h: BinaryMessenger.BinaryMessageHandler?) {
                if (channel == "ep_media_browser_channel") handler = h
            }
        }
        // Listeners the service adds are collected, so the test can feed it the activity result
        // later.
        val resultListeners = mutableListOf<PluginRegistry.ActivityResultListener>()
        // The proxy answers only the registrar methods named here: addActivityResultListener
        // returns the proxy itself so calls can chain, and any other method returns null.
        val registrar = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry.Registrar::class.java)) { proxy, method, args ->
            when (method.name) {
                "messenger" -> messenger
                "activity" -> activity
                "addActivityResultListener" -> { resultListeners += args[0] as PluginRegistry.ActivityResultListener; proxy }
                else -> null
            }
        } as PluginRegistry.Registrar
        // registrarFor returns the same registrar whatever plugin key is asked for.
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry::class.java)) { _, method, _ ->
            if (method.name == "registrarFor") registrar else null
        } as PluginRegistry

        GalleryService.getInst().register(registry)
        var answer: Any? = null
        val media = mapOf("mediaList" to listOf<Any>(), "initialIndex" to 2)
        val call = codec.encodeMethodCall(MethodCall("showMediaBrowser", mapOf("media" to media, "params" to hashMapOf("from" to "homework"))))
        // Encoding leaves the buffer's position at its end, so rewind sets it back to 0 for the
        // handler to read the whole message.
        call.rewind()
        // The callback decodes the envelope; a success envelope decodes to its result, which lands
        // in answer.
        handler!!.onMessage(call) { reply -> answer = reply?.let { it.rewind(); codec.decodeEnvelope(it) } }

        val started = shadowOf(activity).nextStartedActivityForResult
        // The result listener below recognises its result by this same request code, 100.
        assertEquals(100, started.requestCode)
        assertEquals("com.bytedance.ep.m_gallery.GalleryActivity", started.intent.component!!.className)
        assertEquals(2, (started.intent.getSerializableExtra("media_list") as GalleryParams).media!!.initialIndex)
        assertEquals(hashMapOf("from" to "homework"), started.intent.getSerializableExtra("params"))
        // No reply yet: the call stays open until the gallery's result comes back.
        assertNull(answer)

        // The gallery's result is handed back to the Dart call; other request codes are not this handler's.
        assertFalse(resultListeners.single().onActivityResult(7, Activity.RESULT_OK, Intent()))
        resultListeners.single().onActivityResult(100, Activity.RESULT_OK, Intent().putExtra("index", 3))
        // The index extra 3 reaches Dart as the JSON text with the key index.
        assertEquals("{\"index\":3}", answer)
    }

    @Test
    fun aFlutterCallWhoseMediaCannotBeReadIsAnsweredWithAnError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var handler: BinaryMessenger.BinaryMessageHandler? = null
        val messenger = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer) = Unit
            override fun send(channel: String, message: ByteBuffer, callback: BinaryMessenger.BinaryReply?) = Unit
            override fun setMessageHandler(channel: String, h: BinaryMessenger.BinaryMessageHandler?) {
                if (channel == "ep_media_browser_channel") handler = h
            }
        }
        // This registrar keeps no result listeners, because no activity is expected to start in
        // this test.
        val registrar = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry.Registrar::class.java)) { proxy, method, _ ->
            when (method.name) {
                "messenger" -> messenger
                "activity" -> activity
                "addActivityResultListener" -> proxy
                else -> null
            }
        } as PluginRegistry.Registrar
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry::class.java)) { _, method, _ ->
            if (method.name == "registrarFor") registrar else null
        } as PluginRegistry

        GalleryService.getInst().register(registry)
        var reply: ByteBuffer? = null
        // media is a plain string here, not a map with mediaList and initialIndex, so the service
        // cannot read it.
        val call = codec.encodeMethodCall(MethodCall("showMediaBrowser", mapOf("media" to "v1")))
        call.rewind()
        handler!!.onMessage(call) { reply = it }

        // No gallery opens, and the Dart call gets an error instead of waiting for ever.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        reply!!.rewind()
        // decodeEnvelope throws FlutterException when given an error envelope, which proves the
        // call was answered with an error.
        assertThrows(FlutterException::class.java) { codec.decodeEnvelope(reply!!) }
    }
}
