/*
 * Opens the course page and checks that layers are added to its player as events call for them.
 * Setup seeds course 7, unit 70, lesson 71 with its video, and user 1's order on a fresh
 * ApiServer. The test waits for the first play and checks that each base layer id holds its
 * expected layer type. It then sends SHOW_SLICE twice and checks that the second event leaves the
 * first slice layer in place. Every page goes into pages and is destroyed before the server
 * closes.
 */
package com.bytedance.ep.m_video_lesson.video.layer

import android.app.Application
import android.os.Looper
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.gesture.VideoGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.loading.LoadingLayer
import com.bytedance.ep.m_video_lesson.video.layer.playtip.PlayTipLayer
import com.bytedance.ep.m_video_lesson.video.layer.progressbar.ProgressBarLayer
import com.bytedance.ep.m_video_lesson.video.layer.slice.VideoLessonSliceLayer
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.c.c_2
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The course page hands its player's events to the layer controller, which adds each layer on the event that needs it, once. */
@RunWith(RobolectricTestRunner::class)
class VideoLayerControllerTest {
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
        // Here the uri is the same text as the video id, v71.
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "v71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
    }

    @After
    fun stopServer() {
        // Each page is destroyed before the server closes.
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun thePlayersFirstStartBringsItsBaseLayersAndARepeatedEventKeepsTheLayerItAdded() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        // The page is added to pages before the wait, so teardown still reaches it if the player
        // never plays.
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        val player = page.binding.mediaView
        await { player.isPlaying }
        // 100, 104 and 112 of the lesson's first start
        assertTrue(player.b(LayerIds.LOADING_LAYER) is LoadingLayer)
        assertTrue(player.b(LayerIds.GESTURE) is VideoGestureLayer)
        // The progress bar's id is read through LayerIds.instance rather than from a constant.
        assertTrue(player.b(LayerIds.instance.getProgressBarId()) is ProgressBarLayer)
        assertTrue(player.b(LayerIds.PLAY_TIP) is PlayTipLayer)

        player.notifyEvent(c_2(PlayerEvent.SHOW_SLICE))
        val slice = player.b(LayerIds.getSliceLayerIndex())
        // The first SHOW_SLICE must put a VideoLessonSliceLayer at the slice index.
        assertTrue(slice is VideoLessonSliceLayer)
        player.notifyEvent(c_2(PlayerEvent.SHOW_SLICE))
        // assertSame compares identity: after the second SHOW_SLICE, the slice index must still
        // hold the very first instance.
        assertSame(slice, player.b(LayerIds.getSliceLayerIndex()))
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
