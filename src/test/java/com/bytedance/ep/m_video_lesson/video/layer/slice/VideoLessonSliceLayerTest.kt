package com.bytedance.ep.m_video_lesson.video.layer.slice

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.VideoLessonSliceLayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.slice.ui.VideoSliceView
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.c.c_2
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

/** The course player's slice panel: the lesson's slices on a staged seek bar and in a list; a slice tapped plays from its start. */
@RunWith(RobolectricTestRunner::class)
class VideoLessonSliceLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "v71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        for ((title, start) in listOf("Intro" to 0L, "Proof" to 120_000L, "Practice" to 360_000L)) {
            store.table("video_slice", "slice_id").insert(row("video_id" to "v71", "title" to title, "start_time_ms" to start, "end_time_ms" to start))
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
        val panel = player.findViewById<TextView>(R.id.tv_total_position).parent.parent as VideoSliceView
        assertEquals("10:00", panel.findViewById<TextView>(R.id.tv_total_position).text.toString())
        val list = panel.findViewById<RecyclerView>(R.id.rv_slice_list)
        assertEquals(3, list.adapter!!.itemCount)

        player.pause()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(120_000L, player.getCurrentPosition())
        assertEquals("Proof", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_slice_title).text.toString())
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
    }

    @Test
    fun anIdlePanelHidesAfterFifteenSecondsAndLeavesThePlayer() {
        val player = openPageWithSlices()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertTrue(player.b(LayerIds.getSliceLayerIndex()) != null)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(player.b(LayerIds.getSliceLayerIndex()))
        assertNull(player.findViewById(R.id.tv_total_position))
    }

    /** Opens the course page as the app does, lets the player ask for its slice layer and hands it the lesson's slices. */
    private fun openPageWithSlices(): SimpleMediaView {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        val player = page.binding.mediaView
        await { player.isPlaying }
        player.notifyEvent(c_2(PlayerEvent.SHOW_SLICE))
        val slices = SliceViewModel().also { it.loadSlices(LessonInfo(lessonId = 71L).apply { video = Video(uri = "v71") }) }.getSliceLiveData()
        await { slices.value != null }
        player.notifyEvent(VideoLessonSliceLayerEvent(slices.value!!.slices))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return player
    }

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
        assertTrue(done())
    }
}
