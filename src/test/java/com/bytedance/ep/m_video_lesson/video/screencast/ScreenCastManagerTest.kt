/*
 * Checks the cast path without any page. The screen-cast controller scans with the SSDP address
 * pointed at the local renderer. A course-service cast request for video v11 of lesson 11 is then
 * enqueued with a VideoCastCallback that holds a 90 000 ms position and the found device. The
 * renderer must end up playing the 480 URL at or past that position. The app log service is
 * swapped for a dynamic proxy that records each ep_screen_cast event as report:device_name. setUp
 * releases any leftover controller, and tearDown releases it again and restores the earlier log
 * service.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import com.alvabex.feature.projectscreen.adapter.ProjectScreenManager
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import com.bytedance.ep.applog.service.AppLogService
import com.bytedance.ep.i_applog.IAppLogService
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bytedance.news.common.service.manager.ServiceManager
import epserver.ApiServer
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.fourthline.cling.UpnpServiceConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.dlna.MediaRendererStandIn

/** A bought lesson's video is cast to the picked TV from where the learner was. */
@RunWith(RobolectricTestRunner::class)
class ScreenCastManagerTest {
    private val renderer = MediaRendererStandIn("Living room TV", 600_000)
    private lateinit var server: ApiServer
    @Volatile private var devicesHeard = false
    /** The app log's "ep_screen_cast" events: report and device name. */
    private val reports: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * The log service registered before this test, put back in tearDown. If there was none, a new
     * AppLogService is registered instead.
     */
    private var appLogBefore: IAppLogService? = null

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        renderer.start()
        System.setProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING, renderer.searchAddress)
        // Read before the proxy replaces it, so tearDown can restore it.
        appLogBefore = ServiceManager.getService(IAppLogService::class.java)
        ServiceManager.registerInstance(IAppLogService::class.java, appLog())
        // A controller that an earlier test of this JVM left starts over on this chain.
        ProjectScreenManager.getController().release()
    }

    @After
    fun tearDown() {
        ScreenCastManager.controller.release()
        renderer.stop()
        server.close()
        System.clearProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING)
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        ServiceManager.registerInstance(IAppLogService::class.java, appLogBefore ?: AppLogService())
    }

    /** The app log service, as far as the events it is sent. */
    private fun appLog() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppLogService::class.java)) { _, method, args ->
        when {
            // isInitialized answers true.
            method.name == "isInitialized" -> true
            // Only onEventV3 calls for ep_screen_cast are recorded. Missing report or device_name
            // fields give empty strings, so a device_list report without a device is kept as
            // "device_list:".
            method.name == "onEventV3" && args[0] == "ep_screen_cast" -> {
                val params = args[1] as JSONObject
                reports.add(params.optString("report") + ":" + params.optString("device_name"))
                null
            }
            // Every other method returns a neutral value of its primitive return type, because a
            // dynamic proxy that returned null for a primitive would throw on unboxing.
            // Object-typed returns get null.
            method.returnType == java.lang.Boolean.TYPE -> false
            method.returnType == Integer.TYPE -> 0
            method.returnType == java.lang.Long.TYPE -> 0L
            else -> null
        }
    } as IAppLogService

    @Test
    fun castsTheLowestDefinitionFromTheSavedPosition() {
        val store = server.store()
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 11, "course_id" to 3))
        store.table("order", "order_no").insert(row("order_no" to 1, "user_id" to 1, "course_id" to 3, "status" to 2))
        // The 720 row (definition 2) is inserted before the 480 row (definition 1), so the
        // expected pick does not follow from insertion order. Both rows belong to lesson 11.
        store.table("video", "video_row_id").insert(video(2, "http://127.0.0.1/v11-720.mp4"))
        store.table("video", "video_row_id").insert(video(1, "http://127.0.0.1/v11-480.mp4"))

        val controller = ScreenCastManager.controller
        controller.addListener(object : IProjectScreenListener {
            override fun onDevicesChanged(devices: List<IDevice<*>>?) { devicesHeard = true }
        })
        // The listener is added before the scan starts, so it hears the first device change.
        controller.scanDevices()
        // The wait needs both the callback and a non-empty device list, because a callback alone
        // does not show that a device is there.
        await { devicesHeard && controller.devices.isNotEmpty() }
        val device = controller.devices.first()

        // The callback gets the start position in ms (90 000 = 1 min 30 s) and the chosen device.
        // The asserts expect it to play the picked URL on that device from that position.
        ApiServiceFactory.createService<CourseService>(CourseService::class.java).videoCourseCastScreen("v11", "11")
            .enqueue(ScreenCastManager.VideoCastCallback(90_000, device))
        // A positionMs at or past 90 000 shows that playback began from the given position and not
        // from zero.
        await { renderer.transportState == "PLAYING" && renderer.positionMs >= 90_000 }

        assertEquals("http://127.0.0.1/v11-480.mp4", renderer.uri)
        assertEquals("Living room TV", controller.selectedDevice!!.name)
        // The scan, the device list and the play are reported to the app log.
        await { "device_selected:Living room TV" in reports && "device_list:" in reports }
        assertTrue(reports.toString(), "tv_cast_stop:" in reports)
    }

    /**
     * Rows here hold only numbers, and each pair becomes a numeric JSON property.
     */
    private fun row(vararg values: Pair<String, Number>) = JsonObject().apply { values.forEach { addProperty(it.first, it.second) } }

    private fun video(definition: Int, url: String) = row("lesson_id" to 11, "definition" to definition).apply {
        add("url_list", JsonArray().apply { add(JsonObject().apply { addProperty("url", url) }) })
    }

    /**
     * Polls for up to 60 s. Each round advances the main looper's clock by 100 ms, which also runs
     * delayed tasks that fall due, then sleeps 20 ms. The final assertTrue fails the test on
     * timeout.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
