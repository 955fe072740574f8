/*
 * Opens course 7's page against a seeded local server whose only video is 600 seconds long, waits
 * for playback, pauses it, and drags horizontally near the top of the gesture layout. While the
 * finger is down it reads the target time, the duration text and whether the progress view shows.
 * After the release it checks that the view is gone and that the player's position moved by the
 * dragged share of the video. Seeding happens before any page opens; teardown ends every page in
 * pages before clearing the URL property and closing the server.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.progress

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.gesture.VideoGestureLayer
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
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

/** The course page's player: a horizontal drag shows the gesture progress layer with the time it leads to. */
@RunWith(RobolectricTestRunner::class)
class GestureProgressLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Collects each page's controller for stopServer.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Set before any page opens, so the page's first requests reach this server.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
        // a ten minute video
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
    }

    @After
    fun stopServer() {
        // leaving each page stops its growth timer, which would send on to the next test's server
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aHorizontalDragShowsTheTargetTimeUntilRelease() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        // The activity is built from the intent the router started, which carries course_id 7.
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        val player = page.binding.mediaView
        await { player.isPlaying }
        // Pausing keeps currentPosition from advancing, so before plus the drag's offset can be
        // compared with the position after the release.
        player.pause()
        val layout = player.queryStateInquirer(VideoGestureLayer::class.java)!!.gestureLayout!!
        val width = layout.width.toFloat()
        assertTrue(width > 0f)
        val timeText = player.findViewById<TextView>(VideoLessonResources.IdRes.videoThumbSubtitleText)
        val durationText = player.findViewById<TextView>(VideoLessonResources.IdRes.videoThumbDurationText)
        // The progress view is the parent of the thumb info layout found from the root view; its
        // visibility is what the test asserts.
        val progressView = timeText.rootView.findViewById<View>(VideoLessonResources.IdRes.videoThumbInfoLayout).parent as View
        assertEquals(View.GONE, progressView.visibility)

        // half the player's width to the right: five of the ten minutes on
        val before = player.currentPosition
        val t = SystemClock.uptimeMillis()
        // The drag starts at a quarter of the width and y 10, and five moves 20 ms apart end at
        // three quarters: for a width of 1000, from 250 to 750, a shift of 500.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width / 4, 10f, 0))
        for (i in 1..5) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, width / 4 + width / 2 * i / 5, 10f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, progressView.visibility)
        // Half the width of a 600 s video is 300 s, so the text reads before plus 300 000 ms as
        // DateTimeUtils formats it.
        assertEquals(DateTimeUtils.formatDuration(before + 300_000L), timeText.text.toString())
        // The seeded video_duration of 600 seconds shows as ten minutes.
        assertEquals("10:00", durationText.text.toString())

        // The up lands where the last move ended, so it adds no further shift.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, width * 3 / 4, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, progressView.visibility)
        // Compared as doubles with a 1000 ms tolerance, so a landing up to a second from the
        // target passes.
        assertEquals((before + 300_000L).toDouble(), player.currentPosition.toDouble(), 1_000.0)
    }

    /**
     * Number values become JSON numbers, all others strings.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Polls up to 60 seconds of real time, idling the main looper and sleeping 10 ms between
     * checks; the final assertTrue fails the test if done never turned true.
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
