/*
 * Casts the course page's lesson end to end. A local API server supplies course 9 with an order
 * and a lesson whose video carries a URL list, and a media renderer named Living room TV answers
 * discovery at the address given to the UPnP configuration. The test opens the page, taps the cast
 * button and builds the device list page from the intent that tap started. It picks the one
 * device, then follows the renderer's transport state through casting and exit. setUp and tearDown
 * both release the cast source, since its state outlives a test.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.screencast.ScreenCastLayerView
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.StateClearUpdater
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.cast.source.api.CastSource
import epserver.ApiServer
import org.fourthline.cling.UpnpServiceConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The course page's cast button casts the lesson to the TV picked; the page shows the cast over its paused player until the cast ends. */
@RunWith(RobolectricTestRunner::class)
class CoursePageCastTest {
    private val renderer = MediaRendererStandIn("Living room TV", 600_000)
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val pages = mutableListOf<ActivityController<out FragmentActivity>>()

    @Before
    fun setUp() {
        // Cleared first, so cast state left by an earlier test of this JVM cannot carry into this
        // one.
        releaseCastSource()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        renderer.start()
        // Discovery searches at the renderer's own address, where the device list can find it.
        System.setProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING, renderer.searchAddress)
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 9L, "title" to "Physics", "version" to 1L))
        store.table("order", "order_no").insert(row("order_no" to 909L, "user_id" to 1L, "course_id" to 9L, "status" to 2L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 91L, "course_id" to 9L, "title" to "Lesson 91"))
        store.table("video", "video_row_id").insert(row("video_id" to "v91", "lesson_id" to 91L, "uri" to "uri-91",
            "duration" to 600.0, "encoded_secret_key" to "key-91").apply {
            // The video row also gets a url_list array holding one object with a url; it is added
            // after row() because row() only takes flat values.
            add("url_list", JsonArray().apply { add(JsonObject().apply { addProperty("url", "http://127.0.0.1/v91.mp4") }) })
        })
    }

    @After
    fun tearDown() {
        ByteCastHelper.exit()
        // Reversed, so the device list page is destroyed before the course page that opened it.
        pages.reversed().forEach { it.pause().stop().destroy() }
        releaseCastSource()
        renderer.stop()
        server.close()
        System.clearProperty(UpnpServiceConfiguration.SSDP_ADDRESS_SETTING)
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
    }

    @Test
    fun castButtonCastsToTheTvPickedOverThePausedLessonAndExitReturnsToIt() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "9").open())
        val pageController = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }
        val page = pageController.get()
        val player = page.binding.mediaView
        await { player.isPlaying }

        // the half screen toolbar's cast button opens the device list
        page.findViewById<View>(R.id.halfScreenLayout).findViewById<View>(R.id.lockStateBtn).performClick()
        // peek leaves the intent in place: the build below reads its class name and only then
        // takes it with nextStartedActivity.
        await { shadowOf(app).peekNextStartedActivity() != null }
        // The list page's class is loaded by the name in the intent, and asSubclass fails unless
        // it is a FragmentActivity.
        val listPage = Robolectric.buildActivity(FragmentActivity::class.java.classLoader!!
            .loadClass(shadowOf(app).peekNextStartedActivity().component!!.className)
            .asSubclass(FragmentActivity::class.java), shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        val list = listPage.findViewById<RecyclerView>(R.id.rv_device_list)
        // Each poll measures and lays out the list at 1000 × 2000 so it makes its item views; a
        // child count of exactly one means a single device row.
        await {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.childCount == 1
        }
        list.getChildAt(0).performClick()
        // Waits until the TV reports PLAYING and the list page has finished after the pick.
        await { renderer.transportState == "PLAYING" && listPage.isFinishing }

        // the page shows the cast over its paused, muted player, and stays paused when it comes back
        val castView = player.findViewById<View>(R.id.exit_cast_tv).parent as ScreenCastLayerView
        assertEquals(View.VISIBLE, castView.visibility)
        assertTrue(page.isCasting())
        assertTrue(player.v())
        // A pause and resume of the page checks that coming back while casting does not start the
        // player again.
        pageController.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying)

        // leaving the cast stops the TV; the page hides the cast with its sound back and plays on as it comes back
        castView.findViewById<View>(R.id.exit_cast_tv).performClick()
        await { renderer.transportState == "STOPPED" && !page.isCasting() }
        assertFalse(castView.visibility == View.VISIBLE)
        assertFalse(player.v())
        // The same round trip after the exit must now bring playback back.
        pageController.pause().resume()
        await { player.isPlaying }
    }

    /** The cast source is process-wide: one that a test of this JVM started (with the TVs it found and the one chosen) goes. */
    private fun releaseCastSource() {
        ByteCastHelper.destroy()
        // castServer is read as a static field (get with null) through reflection; a source found
        // is released and the field is set back to null.
        val source = ByteCastHelper::class.java.getDeclaredField("castServer").apply { isAccessible = true }
        (source.get(null) as CastSource?)?.release()
        source.set(null, null)
        // Resets the helper's store state; the idle then runs whatever that posted.
        ByteCastHelper.store.reduce(StateClearUpdater)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Numbers stay JSON numbers and anything else is stored as its toString.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A condition still false after a minute of polling fails the test here.
        assertTrue(done())
    }
}
