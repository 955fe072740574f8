/*
 * Opens the course page against a store where lesson 71's video has three slices. It checks the
 * slice entrance in the half-screen layout, the panel the entrance opens and the panel's idle
 * timeout. openPageWithSlices is the shared start: it waits for the entrance to show the first
 * slice's title, taps it and runs a second of looper time so the panel is up. The panel is found
 * as the grandparent of its tv_total_position view. A third test empties the slice table first and
 * checks the entrance stays GONE.
 */
package com.bytedance.ep.m_video_lesson.video.layer.slice

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.slice.ui.VideoSliceView
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.mediaview.SimpleMediaView
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The course player's slices: loaded as a lesson plays, the toolbar's entrance opens the panel (the slices on a staged seek bar and in a list); a slice tapped plays from its start. */
@RunWith(RobolectricTestRunner::class)
class VideoLessonSliceLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Pages opened by the test, stopped in teardown before the server closes.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        // The lesson row nests a video object with uri v71, added as a JSON object by row(); the
        // video row and the slices use the same v71.
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71", "video" to row("uri" to "v71")))
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "v71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        // Three back-to-back slices cover 0 to 600,000 ms with no gaps: Intro 0:00 to 2:00, Proof
        // 2:00 to 6:00 and Practice 6:00 to 10:00.
        for ((title, start, end) in listOf(Triple("Intro", 0L, 120_000L), Triple("Proof", 120_000L, 360_000L), Triple("Practice", 360_000L, 600_000L))) {
            store.table("video_slice", "slice_id").insert(row("video_id" to "v71", "slice_type" to 1, "title" to title, "start_time_ms" to start, "end_time_ms" to end))
        }
    }

    @After
    fun stopServer() {
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLessonsSlicesShowOverThePlayerAndASliceTappedPlaysFromItsStart() {
        val player = openPageWithSlices()
        // The cast throws if the grandparent of tv_total_position is not a VideoSliceView.
        val panel = player.findViewById<TextView>(R.id.tv_total_position).parent.parent as VideoSliceView
        // 10:00 is the video model's duration of 600 shown as minutes and seconds, which also
        // matches the last slice's end at 600,000 ms.
        assertEquals("10:00", panel.findViewById<TextView>(R.id.tv_total_position).text.toString())
        val list = panel.findViewById<RecyclerView>(R.id.rv_slice_list)
        assertEquals(3, list.adapter!!.itemCount)

        // Paused first so the position read after the tap is the seek target itself and has not
        // moved on.
        player.pause()
        // Adapter position 1 is Proof, so its tap must move the player to Proof's start at 120,000
        // ms and mark that row selected.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(120_000L, player.getCurrentPosition())
        assertEquals("Proof", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_slice_title).text.toString())
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
    }

    @Test
    fun anIdlePanelHidesAfterFifteenSecondsAndLeavesThePlayer() {
        val player = openPageWithSlices()
        // Fourteen seconds is under the fifteen-second limit in the test's name, so the panel has
        // not left yet; two more seconds, sixteen in all, pass the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertTrue(player.b(LayerIds.getSliceLayerIndex()) != null)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(player.b(LayerIds.getSliceLayerIndex()))
        // The panel's views must be gone from the player's tree, not merely hidden.
        assertNull(player.findViewById(R.id.tv_total_position))
    }

    @Test
    fun aLessonWithoutSlicesShowsNoSliceEntrance() {
        // Deletes every slice row before the page opens, so the lesson's load returns no slices.
        server.store().table("video_slice", "slice_id").remove { true }
        val page = openPage()
        // Waits until the load has produced a value, so the GONE check reflects an empty result
        // rather than a reply that has not arrived yet.
        await { page.slice.getSliceLiveData().value != null }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, sliceEntrance(page).visibility)
    }

    /** Opens the course page as the app does; its lesson's slices load as it plays, the toolbar's slice entrance shows and is tapped. */
    private fun openPageWithSlices(): SimpleMediaView {
        val page = openPage()
        val entrance = sliceEntrance(page)
        await { entrance.visibility == View.VISIBLE }
        // Playback has only just started, so the entrance must name Intro, the slice starting at 0
        // ms.
        assertEquals("Intro", entrance.findViewById<TextView>(R.id.tv_current_video_lesson_slice_title).text.toString())
        entrance.performClick()
        // One second of looper time lets the panel open after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return page.binding.mediaView
    }

    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }
        return page
    }

    /**
     * Looked up under halfScreenLayout, so it is the half-screen entrance that is checked.
     */
    private fun sliceEntrance(page: VideoLessonActivity): View =
        page.findViewById<View>(R.id.halfScreenLayout).findViewById(R.id.vsei_slice_entrance_indicator)

    /**
     * Builds a store row. Numbers stay JSON numbers, a JsonObject is nested as an object, and
     * every other value becomes a string via toString.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            is JsonObject -> add(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Polls for up to 60 s of wall-clock time, running the main looper between 10 ms sleeps, then
     * asserts done once more so a timeout fails the test.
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
