/*
 * Drives a full cast flow under Robolectric. A local API server and a local media renderer are
 * started, and the renderer's search address is set as the SSDP address setting. Course, order,
 * lesson and video rows are seeded in the server's store. The test opens the course detail route,
 * builds the lesson activity it starts, and opens the device list through ByteCastHelper. It then
 * waits for the one renderer to be listed, clicks it, and checks that the renderer plays a local
 * proxy URL that redirects to the seeded video URL. Every activity built is kept in pages so
 * tearDown can end them.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import kotlinx.coroutines.launch
import org.fourthline.cling.UpnpServiceConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.dlna.MediaRendererStandIn

/** The cast device list lists the TV found on the network; the TV chosen plays the lesson. */
@RunWith(RobolectricTestRunner::class)
class DeviceListFragmentTest {
    private val renderer = MediaRendererStandIn("Living room TV", 600_000)
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every activity this test builds, in build order. tearDown walks them from
     * last to first, so the device list ends before the course page.
     */
    private val pages = mutableListOf<ActivityController<out FragmentActivity>>()

    @Before
    fun setUp() {
        // Port 0 lets the server take a free port, so its url() has to be read back and set as the
        // property rather than written in by hand.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        renderer.start()
        // Both properties are set before any page is built, and tearDown clears them in the
        // opposite order.
        System.setProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING, renderer.searchAddress)
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 8L, "title" to "Geometry", "version" to 1L))
        store.table("order", "order_no").insert(row("order_no" to 808L, "user_id" to 1L, "course_id" to 8L, "status" to 2L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 81L, "course_id" to 8L, "title" to "Lesson 81"))
        // The video row carries a url_list whose first entry is the URL that the proxy's redirect
        // is later checked against.
        store.table("video", "video_row_id").insert(row("video_id" to "v81", "lesson_id" to 81L, "uri" to "uri-81",
            "duration" to 600.0, "encoded_secret_key" to "key-81").apply {
            add("url_list", JsonArray().apply { add(JsonObject().apply { addProperty("url", "http://127.0.0.1/v81.mp4") }) })
        })
    }

    @After
    fun tearDown() {
        // ByteCastHelper is left first, then the pages, the renderer and the server, which
        // reverses the order in which setUp and the test started them.
        ByteCastHelper.exit()
        // the course page's end lets the cast go (its lifecycle observer)
        pages.reversed().forEach { it.pause().stop().destroy() }
        renderer.stop()
        server.close()
        System.clearProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING)
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
    }

    @Test
    fun listsTheTvFoundAndCastsTheLessonToTheOneChosen() {
        // open() must report true. The activity it starts is only recorded by the shadow
        // application, so it is taken from nextStartedActivity and built by hand.
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "8").open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        // The cast starts only after the lesson's player is playing.
        await { page.binding.mediaView.isPlaying }

        // the cast button of the player's toolbar: attach the page, then open the device list
        page.lifecycleScope.launch {
            ByteCastHelper.attach(page)
            ByteCastHelper.jumpToDeviceListPage(page, false, Bundle().apply { putBoolean("full_screen", false) })
        }
        // The device list is started from inside the launched coroutine, so its intent appears
        // only once the main looper has run that launch.
        await { shadowOf(app).peekNextStartedActivity() != null }
        // The list activity's class is known only from the started intent. It is loaded by name
        // from the intent's component and checked as a FragmentActivity subclass.
        val listPage = Robolectric.buildActivity(FragmentActivity::class.java.classLoader!!
            .loadClass(shadowOf(app).peekNextStartedActivity().component!!.className)
            .asSubclass(FragmentActivity::class.java), shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        val list = listPage.findViewById<RecyclerView>(R.id.rv_device_list)
        // Each poll measures the list at exactly 1000 by 2000 px and lays it out, so rows bound
        // since the last poll become children. The wait ends when exactly one device row is shown.
        await {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.childCount == 1
        }
        assertEquals("Living room TV", list.getChildAt(0).findViewById<TextView>(R.id.device_name).text.toString())
        // Once a device is listed, the scan status text must read the select-device string.
        assertEquals(listPage.getString(R.string.screencast_select_device), listPage.findViewById<TextView>(R.id.tv_scan_status).text.toString())

        list.getChildAt(0).performClick()
        await { renderer.transportState == "PLAYING" }
        // the TV plays the lesson's video through the cast proxy on this machine, and the list closes
        assertTrue(renderer.uri, renderer.uri.startsWith("http://127.0.0.1:"))
        // Redirects are turned off so the proxy's own answer is read, and its Location header must
        // be the seeded video URL.
        val proxied = java.net.URL(renderer.uri).openConnection() as java.net.HttpURLConnection
        proxied.instanceFollowRedirects = false
        assertEquals("http://127.0.0.1/v81.mp4", proxied.getHeaderField("Location"))
        // getCurrentDevice is called inside runBlocking from the test thread, and the current
        // device's name must be the clicked TV's.
        assertEquals("Living room TV", kotlinx.coroutines.runBlocking { ByteCastHelper.getCurrentDevice() }?.name)
        assertTrue(listPage.isFinishing)
        assertTrue(page.isCasting())
    }

    /**
     * Builds one store row. Number values stay JSON numbers and any other value is stored as its
     * toString() text. A repeated key keeps its last value.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Polls done every 10 ms for up to 60 s, running all due main-looper tasks between polls. The
     * final assertTrue fails the test if the deadline passes first.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
