/*
 * Checks that the player's download panel appears with the course's lessons. startServer seeds
 * course 5 with one lesson; the lesson's embedded video and its video row share a video_model
 * listing a single 480p definition. The test opens the page, waits until the course is loaded and
 * playing, then calls VideoLessonToolbarHandler.hideControls. It looks up the
 * CacheDownloadPanelLayer in the player's view tree and waits until the panel is shown and a first
 * lesson row is bound. The server URL property is set before the page opens, and the page is
 * destroyed before the server closes.
 */
package com.bytedance.ep.m_video_lesson.video.layer.download

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.VideoLessonToolbarHandler
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The download panel in the player: the toolbar's download action shows it over the player with the course's lessons. */
@RunWith(RobolectricTestRunner::class)
class DownloadPanelLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Set from inside the test so teardown can destroy the page. It is null if the test fails
     * before the activity is built.
     */
    private var page: ActivityController<VideoLessonActivity>? = null

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(JsonObject().apply { addProperty("course_id", 5L); addProperty("title", "Biology"); addProperty("lesson_num", 1) })
        store.table("order", "order_no").insert(JsonObject().apply {
            addProperty("order_no", 505L); addProperty("user_id", 1L); addProperty("course_id", 5L); addProperty("status", 2)
        })
        // The model lists one definition under video_list, with size 4096. The same text is used
        // both inside the lesson and in the video row.
        val videoModel = JSONObject().put("video_id", "v51").put("video_duration", 600)
            .put("video_list", JSONObject().put("video_1", JSONObject().put("definition", "480p").put("size", 4096)))
        store.table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", 51L); addProperty("course_id", 5L); addProperty("title", "Cells")
            // The lesson carries its video inline, with the same uri and model as the separate
            // video row.
            add("video", JsonObject().apply { addProperty("uri", "uri-51"); addProperty("video_model", videoModel.toString()) })
        })
        store.table("video", "video_row_id").insert(JsonObject().apply {
            addProperty("video_id", "v51"); addProperty("lesson_id", 51L); addProperty("uri", "uri-51"); addProperty("video_model", videoModel.toString())
        })
    }

    @After
    fun stopServer() {
        page?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theToolbarsDownloadActionShowsThePanelWithTheCoursesLessons() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 5L).open())
        val activity = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { page = it }.get()
        // Waits for both the course data and playback, so the toolbar acts on a fully loaded page.
        await { activity.isCourseLoaded && activity.binding.mediaView.isPlaying }

        VideoLessonToolbarHandler(activity).hideControls()

        // find runs once, right away, and throws if no panel view exists yet. The panel must be in
        // the tree before it is shown; only its visibility is awaited.
        val panel = find(activity.binding.mediaView)
        await { panel.isShown }
        val lessons = panel.findViewById<RecyclerView>(R.id.rv_lesson_list)
        // A view holder at adapter position 0 means at least one lesson row has been bound.
        await { lessons.findViewHolderForAdapterPosition(0) != null }
    }

    /**
     * Depth-first search. The first CacheDownloadPanelLayer found is returned, and a subtree
     * without one throws.
     */
    private fun find(root: View): CacheDownloadPanelLayer {
        if (root is CacheDownloadPanelLayer) return root
        // runCatching swallows the exception from a child subtree with no panel and moves on to
        // the next child. The return inside it exits find with the first match.
        if (root is ViewGroup) for (i in 0 until root.childCount) runCatching { return find(root.getChildAt(i)) }
        throw NoSuchElementException("CacheDownloadPanelLayer")
    }

    /**
     * Unlike the danmaku tests, each round only runs the main looper's due tasks with idle() and
     * does not move its clock. It gives up after 60 real seconds with a failing assertTrue.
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
