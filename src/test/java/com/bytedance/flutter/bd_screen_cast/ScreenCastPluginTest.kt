/*
 * Runs the bd_screen_cast plugin against a MediaRendererStandIn renderer started on this machine,
 * through a FlutterEngine with the generated plugins registered. setUp starts the renderer, points
 * the UPnP search address at it, releases any earlier controller and records every method the
 * plugin sends to Dart. tearDown releases the plugin, stops the renderer and clears the property.
 * call returns a method's reply, and waitFor pumps the main looper until recorded events or
 * renderer state satisfy a condition.
 */
package com.bytedance.flutter.bd_screen_cast

import com.alvabex.feature.projectscreen.adapter.ProjectScreenManager
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.fourthline.cling.UpnpServiceConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.dlna.MediaRendererStandIn

/** The Flutter page casts through the registered "bd_screen_cast" channel to a TV on this machine. */
@RunWith(RobolectricTestRunner::class)
class ScreenCastPluginTest {
    private val renderer = MediaRendererStandIn("Living room TV", 600_000)
    /** What the plugin sent to the Dart side: method name, then arguments. */
    private val events: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())
    private lateinit var dart: MethodChannel

    @Before
    fun setUp() {
        renderer.start()
        // The search address is set before the engine is built and the plugins are registered.
        System.setProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING, renderer.searchAddress)
        val app = RuntimeEnvironment.getApplication()
        // A controller that an earlier test of this JVM left starts over on this chain.
        ProjectScreenManager.getController().release()
        val engine = FlutterEngine(app)
        GeneratedPluginRegistrant.registerWith(ShimPluginRegistry(engine))
        dart = MethodChannel(engine.dartExecutor.flutterJNI.dartMessenger, "bd_screen_cast")
        dart.setMethodCallHandler { call, result ->
            events.add(call.method to call.arguments)
            result.success(null)
        }
    }

    @After
    fun tearDown() {
        // Releasing through the channel ends this test's session before the renderer stops.
        call("release")
        renderer.stop()
        System.clearProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING)
    }

    private fun call(method: String, arguments: Any? = null): Any? {
        // The placeholder stays if no reply is delivered during invokeMethod, so a late or missing
        // reply shows up in the assertions.
        var answer: Any? = "no answer"
        dart.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = "error $errorMessage" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Waits up to 60 s, each round running main-looper tasks due within 100 ms and sleeping 20
        // ms for other threads; on timeout it fails with the events so far.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for $what; events: $events")
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun heard(method: String) = events.any { it.first == method }

    @Test
    fun dartScansCastsFromAPositionPausesAndExits() {
        assertEquals(true, call("scanDevices"))
        // Discovery is asynchronous, so the test waits for an onDevicesChanged carrying a
        // non-empty list before asking for the devices.
        waitFor("the devices") { events.any { it.first == "onDevicesChanged" && (it.second as? List<*>)?.isNotEmpty() == true } }
        val device = (call("getDevices") as List<*>).first() as Map<*, *>
        assertEquals("Living room TV", device["device_name"])

        // startPosition 90_000 is in milliseconds, matching the renderer's positionMs check below.
        val source = mapOf("id" to "lesson-1", "url" to "http://127.0.0.1/lesson-1.mp4", "startPosition" to 90_000)
        assertEquals(true, call("play", mapOf("device" to device, "play_source" to source)))
        waitFor("playing from the start position") {
            // The plugin's onVideoPlay alone does not prove that the renderer is playing from the
            // requested position, so all three conditions are awaited.
            heard("onVideoPlay") && renderer.transportState == "PLAYING" && renderer.positionMs >= 90_000
        }
        assertEquals("http://127.0.0.1/lesson-1.mp4", renderer.uri)
        assertEquals(device, call("getLastConnectedDevice"))

        call("pause")
        waitFor("the pause") { heard("onVideoPause") && renderer.transportState == "PAUSED_PLAYBACK" }
        // getStatus answers 2 while playback is paused.
        assertEquals(2, call("getStatus"))
        call("exit")
        waitFor("the exit") { heard("onVideoExit") && renderer.transportState == "STOPPED" }

        // A device that no scan found is refused with the plugin's own error.
        call("play", mapOf("device" to mapOf("device_name" to "Kitchen TV"), "play_source" to source))
        // The refusal arrives as an onError event whose map holds the code, not as the reply to
        // play.
        assertEquals(-29890, (events.last { it.first == "onError" }.second as Map<*, *>)["code"])
    }
}
