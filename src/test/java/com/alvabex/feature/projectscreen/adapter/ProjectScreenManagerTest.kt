/*
 * Runs ProjectScreenManager's controllers against a MediaRendererStandIn started on this machine
 * before each test and stopped after it. setUp points the UPnP SSDP address setting at the
 * renderer, and start() initialises the manager with a config chain, optional settings and a
 * recording reporter, then takes a controller. Listener and reporter callbacks become short
 * strings in events and reports. waitFor polls those lists and the renderer's state while running
 * the main looper. Tests cover discovery, connection, playback control, status, release, moving to
 * the next implementation on failure, and what the reporter is told.
 */
package com.alvabex.feature.projectscreen.adapter

import android.app.Application
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.alvabex.feature.projectscreen.adapter.cmd.ControlCmd
import com.alvabex.feature.projectscreen.adapter.config.ClingConfig
import com.alvabex.feature.projectscreen.adapter.config.ControllerParams
import com.alvabex.feature.projectscreen.adapter.config.ExtraHolder
import com.alvabex.feature.projectscreen.adapter.config.ImplConfigChain
import com.alvabex.feature.projectscreen.adapter.config.PriorityRetryStrategy
import com.alvabex.feature.projectscreen.adapter.query.getCurrentType
import com.alvabex.feature.projectscreen.adapter.report.ProjectReporter
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.control.connectDevice
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.fourthline.cling.UpnpServiceConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.dlna.MediaRendererStandIn

/**
 * Each job of the manager's controller chain, run against a DLNA renderer on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProjectScreenManagerTest {
    /**
     * The second argument is the media length in ms: positions are reported out of 600000.
     */
    private var renderer = MediaRendererStandIn("Living room TV", 600_000)
    /**
     * Both lists are synchronized because they are filled by callbacks and read by waitFor's
     * conditions, which may be on different threads.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val listener = object : IProjectScreenListener {
        override fun onDevicesChanged(devices: List<IDevice<*>>?) { events.add("devices:" + devices?.map { it.name }) }
        override fun onVideoPlay() { events.add("play") }
        override fun onVideoPause() { events.add("pause") }
        override fun onVideoExit() { events.add("exit") }
        override fun onPositionChange(position: Long, duration: Long) { events.add("position:$position/$duration") }
        override fun onInfo(type: Int, extra: String?) { events.add("info:$type") }
        override fun onError(errorCode: Int, msg: String?, extra: Bundle?) { events.add("error:$errorCode") }
    }
    /**
     * Left unset in tests that fail before start(), which is why tearDown checks isInitialized.
     */
    private lateinit var controller: IProjectScreenController

    @Before
    fun setUp() {
        renderer.start()
        // Must run before start() so that the manager's UPnP service searches at the renderer's
        // address.
        System.setProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING, renderer.searchAddress)
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) {
            controller.release()
        }
        renderer.stop()
        // Cleared so the setting does not carry over to later tests in the same JVM.
        System.clearProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING)
    }

    private val reports: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Each reporter hook records one string, and device-event reports keep only category and
     * duration, as in "event:2:-79998".
     */
    private val reporter = object : ProjectReporter() {
        override fun handleDeviceListUpdate(deviceList: List<IDevice<*>>, mobileDeviceCount: Int, latency: Long) {
            reports.add("devices:${deviceList.size}:$mobileDeviceCount")
        }
        override fun handleDeviceSelected(device: IDevice<*>?) { reports.add("selected:${device?.name}") }
        override fun handleDeviceEvent(category: String, action: String, device: IDevice<*>?, duration: Int) {
            reports.add("event:$category:$duration")
        }
        override fun handleTVCastStart(currentTab: String) { reports.add("start") }
        override fun handleTVCastStop() { reports.add("stop") }
        override fun handleTVCastCancel() { reports.add("cancel") }
        override fun handleTVClick(position: String?, action: String) { reports.add("click:$position") }
        override fun handleTVError(error: String) { reports.add("exit:$error") }
    }

    /**
     * By default the chain has one ClingConfig under a PriorityRetryStrategy, and no settings or
     * params.
     */
    private fun start(chain: ImplConfigChain = ImplConfigChain(listOf(ClingConfig()), PriorityRetryStrategy()),
                      settings: ExtraHolder? = null, params: ControllerParams? = null): IProjectScreenController {
        ProjectScreenManager.init(RuntimeEnvironment.getApplication(), chain, settings, reporter)
        // A controller that an earlier test of this JVM left (the app's start makes one) starts over
        // on this chain.
        ProjectScreenManager.getController().release()
        // With params the controller comes from createControllerFromParams; otherwise it is the
        // manager's shared one.
        controller = if (params == null) ProjectScreenManager.getController()
            else ProjectScreenManager.createControllerFromParams(params)
        controller.addListener(listener)
        return controller
    }

    /** Runs the main looper on a fast clock until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 60 s of wall-clock time, and each turn idles the main looper for 100 ms
        // of its clock.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for $what; events: $events")
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // The short real sleep gives threads outside the looper time to deliver callbacks.
            Thread.sleep(20)
        }
    }

    private fun discover(): IDevice<*> {
        controller.scanDevices()
        // The event comes first: reading the devices rebuilds the controller's list from the
        // registry, and a device listed so before the controller hears of it is never announced.
        waitFor("a device") { events.any { it.startsWith("devices:[") } && controller.devices.isNotEmpty() }
        return controller.devices.first()
    }

    private fun play(startPosition: Long = 0): IDevice<*> {
        val device = discover()
        // The start position is in ms, so 90_000 asks the renderer to seek to 1:30 after playing.
        controller.dataSource = ProjectScreenSource("lesson-1", "http://127.0.0.1/lesson-1.mp4", startPosition)
        controller.play(device)
        // Both the listener's play and the renderer's own PLAYING state must be seen, since either
        // can come first.
        waitFor("playing") { "play" in events && renderer.transportState == "PLAYING" }
        return device
    }

    @Test
    fun discoversTheRenderer() {
        start()
        val device = discover()
        assertEquals("Living room TV", device.name)
        assertTrue(events.contains("devices:[Living room TV]"))
        // An extra the device never stored answers the caller's default.
        assertEquals(7, device.getExtra<Int>("never_stored", 7))
    }

    @Test
    fun connectsThePickedDevice() {
        start()
        val device = discover()
        var connected: Boolean? = null
        controller.connectDevice(device) { connected = it }
        waitFor("the connection") { connected != null }
        assertEquals(true, connected)
    }

    @Test
    fun playsTheUrlFromItsStartPosition() {
        start()
        val device = play(startPosition = 90_000)
        assertEquals("http://127.0.0.1/lesson-1.mp4", renderer.uri)
        assertTrue(controller.selectedDevice!!.equalsDevice(device))
        // The seek follows the play as a separate action, so it gets its own wait.
        waitFor("the seek to the start position") { renderer.positionMs >= 90_000 }
        assertTrue(renderer.actions.containsAll(listOf("SetAVTransportURI", "Play", "Seek")))
    }

    @Test
    fun pausesResumesSeeksAndSetsTheVolume() {
        start()
        play()
        controller.pause()
        waitFor("pause") { "pause" in events && renderer.transportState == "PAUSED_PLAYBACK" }
        controller.resume()
        // play() already produced one "play" event, so a count of two marks the resume.
        waitFor("resume") { events.count { it == "play" } == 2 && renderer.transportState == "PLAYING" }
        controller.seekTo(300_000)
        waitFor("the seek") { renderer.positionMs >= 300_000 }
        // addVolume changes the volume the controller has read, so the GetVolume call must come
        // first; afterwards the renderer must be at 40.
        waitFor("the volume read") { "GetVolume" in renderer.actions }
        controller.addVolume(10)
        waitFor("the volume change") { renderer.volume == 40 }
    }

    @Test
    fun readsPositionAndState() {
        start()
        play()
        // Status reads 1 while playing, 2 when paused, 0 after exit and 3 at the end of the clip
        // in these tests.
        assertEquals(1, controller.status)
        waitFor("a position") { events.any { it.startsWith("position:") && it.endsWith("/600000") } }
        controller.pause()
        waitFor("pause") { "pause" in events }
        assertEquals(2, controller.status)
    }

    @Test
    fun stopsAndReleases() {
        start()
        play()
        controller.exit()
        waitFor("exit") { "exit" in events && renderer.transportState == "STOPPED" }
        assertEquals(0, controller.status)
        controller.release()
        // After release the controller lists no devices and reports its type as "unknown".
        assertTrue(controller.devices.isEmpty())
        assertEquals("unknown", controller.getCurrentType())
    }

    @Test
    fun retryStrategyMovesToTheNextImplementationOnFailure() {
        // Lebo ranks first; its SDK refuses the licence, so after its retry the chain takes Cling.
        start(ImplConfigChain.create(), ExtraHolder(mapOf("ps_key_app_key" to "key", "ps_key_app_secret" to "secret")))
        controller.scanDevices()
        // onInfo with type 1000 arrives while the chain is still on the lebo implementation.
        waitFor("the retry info") { "info:1000" in events }
        assertEquals("lebo", controller.getCurrentType())
        waitFor("a device through the next implementation") { events.any { it.startsWith("devices:[Living") } }
        assertEquals("cling", controller.getCurrentType())
    }

    @Test
    fun reportsClicksAndResults() {
        start(params = ControllerParams("lesson"))
        // Running the control command with "cast_button" reports a cancel and then the click, with
        // nothing from the reporter before it.
        controller.execute(PSCmd(ControlCmd.cmdId, arrayOf<Any?>("cast_button")))
        assertEquals(listOf("cancel", "click:cast_button"), reports.toList())
        play()
        waitFor("the reports of the scan and the play") { "selected:Living room TV" in reports && reports.any { it.startsWith("devices:1:") } }
        assertTrue("stop" in reports)
        controller.exit()
        waitFor("the report of the exit") { reports.any { it.startsWith("exit:") } }
        // A source with only an rtsp URL makes the next play report a device event with category
        // 2.
        controller.dataSource = ProjectScreenSource("rtsp://127.0.0.1/lesson-1")
        controller.play(controller.devices.first())
        waitFor("the report of the error") { "event:2:-79998" in reports }
    }

    @Test
    fun aClipThatEndsBeforeAnyPositionReportsNoProgressAtExit() {
        // Two seconds from the start is already the end, so the first poll completes the clip
        // and no position comes.
        renderer.stop()
        renderer = MediaRendererStandIn("Living room TV", 2_000)
        setUp()
        start(params = ControllerParams("lesson"))
        controller.dataSource = ProjectScreenSource("lesson-1", "http://127.0.0.1/lesson-1.mp4", 0)
        controller.play(discover())
        waitFor("the end of the clip") { controller.status == 3 }
        controller.exit()
        waitFor("the report of the exit") { reports.any { it.startsWith("exit:") } }
        // Exactly one exit report is made, with progress 0.0.
        assertEquals("exit:0.0", reports.single { it.startsWith("exit:") })
    }
}
