/*
 * Sends two method calls on the "hardware_info" channel as if from Dart, through the engine's
 * messenger, after registering the plugin via the shim registry, and checks the raw replies: the
 * supported call returns a success envelope of "Android " plus the release string, and the
 * unsupported one gets a null reply.
 */
package com.alvabex.xg_hardware_info

import android.os.Build
import org.robolectric.RuntimeEnvironment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class XgHardwareInfoPluginTest {

    @Test
    fun dartReadsThePlatformVersionAndNothingElse() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        XgHardwareInfoPlugin.registerWith(ShimPluginRegistry(engine).registrarFor("hardware_info"))
        val codec = StandardMethodCodec.INSTANCE
        // Read by index below, so each reply must have been delivered, in send order, by the time
        // its send returns.
        val replies = mutableListOf<ByteBuffer?>()
        val dart = engine.dartExecutor.flutterJNI.dartMessenger
        dart.send("hardware_info", codec.encodeMethodCall(MethodCall("getPlatformVersion", null))) { replies.add(it) }
        dart.send("hardware_info", codec.encodeMethodCall(MethodCall("getBatteryLevel", null))) { replies.add(it) }

        assertEquals("Android " + Build.VERSION.RELEASE, codec.decodeEnvelope(replies[0]!!))
        assertNull(replies[1])
    }
}
