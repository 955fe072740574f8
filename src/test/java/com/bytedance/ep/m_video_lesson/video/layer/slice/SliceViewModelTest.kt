/*
 * Calls SliceViewModel.loadSlices directly, with no page, against an ApiServer holding two slices
 * of video v21 that were inserted out of order. It then polls the model's LiveData until it holds
 * a value. The result must carry the very same lesson object, and the slice titles must be in
 * start-time order.
 */
package com.bytedance.ep.m_video_lesson.video.layer.slice

import android.os.Looper
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A lesson's video slices (its chapters on the progress bar) come from the server in time order. */
@RunWith(RobolectricTestRunner::class)
class SliceViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The model's request reaches this server through the property; teardown clears it.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aLessonsSlicesLoad() {
        // Proof (60,000 ms) is inserted before Intro (0 ms), so the expected order Intro, Proof
        // shows the slices are sorted by start, not by insertion. Each slice lasts 60,000 ms.
        for ((title, start) in listOf("Proof" to 60_000L, "Intro" to 0L)) {
            server.store().table("video_slice", "slice_id").insert(JsonObject().apply {
                addProperty("video_id", "v21")
                addProperty("title", title)
                addProperty("start_time_ms", start)
                addProperty("end_time_ms", start + 60_000L)
            })
        }
        // The store has no row for lesson 21; only the video uri v21 matches the slices' video_id.
        val lesson = LessonInfo(lessonId = 21L).apply { video = Video(uri = "v21") }
        val model = SliceViewModel()

        model.loadSlices(lesson)
        val deadline = System.currentTimeMillis() + 60_000
        // Stops once the LiveData holds any value or after 60 s; the !! below then fails if no
        // value came.
        while (model.getSliceLiveData().value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val result = model.getSliceLiveData().value!!
        // assertSame requires the same object that was passed in, not just an equal one.
        assertSame(lesson, result.lesson)
        assertEquals(listOf("Intro", "Proof"), result.slices?.map { it.videoSlice.title })
    }
}
