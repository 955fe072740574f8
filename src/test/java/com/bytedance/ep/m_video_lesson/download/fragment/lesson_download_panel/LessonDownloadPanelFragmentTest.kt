/*
 * Opens the course page by its route, then opens the lesson download panel over it the way the
 * more-actions sheet does. It checks that clicking the first lesson queues that lesson's download.
 * The local server is seeded with a course that has a cover, an order for the course, and one
 * lesson whose video is given both in the lesson row and in a separate video table. The panel is
 * built from the course id the page loaded, uses the activity as its data source, and is shown in
 * the activity's fullscreen state. tearDown destroys the page and deletes the course's download
 * records.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.model.CourseDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.model.LessonDownloadInfoModel
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import org.json.JSONObject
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

/** The lesson download panel, opened on the course page as its more-actions sheet opens it: a lesson chosen in it starts its download. */
@RunWith(RobolectricTestRunner::class)
class LessonDownloadPanelFragmentTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Nullable so that tearDown skips the lifecycle calls when the page was never built.
     */
    private var page: ActivityController<VideoLessonActivity>? = null

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        // The server's URL is set as the Retrofit server property before the route opens, so the
        // page loads course 9805 from the seeded tables.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
        // Clears course 9805's lesson rows and then its course row.
        LessonDownloadInfoModel().deleteLessonDownloadInfoById(9805L, null)
        CourseDownloadInfoModel().deleteCourseDownloadInfo(9805L)
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aLessonChosenInThePanelOnTheCoursePageStartsItsDownload() {
        val store = server.store()
        // a download keeps the course's cover
        server.get("/cover/9805.png") { ApiServer.Raw("image/png", byteArrayOf(1, 2, 3)) }
        // The cover has the url_list shape and goes into square_cover as a one-element array.
        val cover = JsonObject().apply {
            add("url_list", JsonArray().apply { add(JsonObject().apply { addProperty("url", server.url() + "/cover/9805.png") }) })
        }
        store.table("course", "course_id").insert(JsonObject().apply {
            // lesson_num 1 matches the single lesson inserted below.
            addProperty("course_id", 9805L); addProperty("title", "Acoustics"); addProperty("lesson_num", 1)
            add("square_cover", JsonArray().apply { add(cover) })
        })
        // the course is bought: downloading needs an active purchase
        store.table("order", "order_no").insert(JsonObject().apply {
            addProperty("order_no", 9805L); addProperty("user_id", 1L); addProperty("course_id", 9805L); addProperty("status", 2)
        })
        val videoModel = JSONObject().put("video_id", "v9811").put("video_duration", 600)
            .put("video_list", JSONObject().put("video_1", JSONObject().put("definition", "480p").put("size", 4096)))
        store.table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", 9811L); addProperty("course_id", 9805L); addProperty("title", "Waves")
            // The uri "uri-9811" and the video id "v9811" in the video model are repeated in the
            // video row below, which ties that row to this lesson.
            add("video", JsonObject().apply { addProperty("uri", "uri-9811"); addProperty("video_model", videoModel.toString()) })
        })
        store.table("video", "video_row_id").insert(JsonObject().apply {
            addProperty("video_id", "v9811"); addProperty("lesson_id", 9811L); addProperty("uri", "uri-9811"); addProperty("duration", 600.0)
        })

        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 9805L).open())
        // Built from the intent the route started, so the activity receives course_id 9805.
        page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = page!!.get()
        // The panel reads courseDetail2 below, so the course has to be loaded first.
        await { activity.isCourseLoaded }

        // as BottomMoreActionPanel's download item opens it, with the page as its data source
        val panel = LessonDownloadPanelFragment.newInstance(activity.courseDetail2!!.course!!.courseInfo!!.courseId,
            LessonDownloadPanelFragment.PageType.COURSE_PLAY_PAGE, innerEnterFrom = "setting", outerEnterFrom = "video_play_page")
            .setDataSource(activity)
        // The panel's view is created only after show runs its transaction, so the next line polls
        // for it.
        panel.show(activity, activity.isFullscreen)
        await { panel.view != null }
        val lessons = panel.requireView().findViewById<RecyclerView>(R.id.rv_lesson_list)
        // The first row's view holder exists only after the list has laid out its adapter data.
        await { lessons.findViewHolderForAdapterPosition(0) != null }

        lessons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { LessonDownloadManager.getLessonDownloadInfo(9805L, 9811L) != null }
        // The unfinished set must be exactly {9811}, so that lesson is the only download the click
        // queued.
        assertEquals(setOf(9811L), LessonDownloadManager.getDownloaderByCourse(9805L)?.unfinishedInfoMap?.keys?.toSet())
    }

    private fun await(what: () -> Boolean) {
        // The deadline is 30 000 ms here, longer than the 20 000 ms in the other tests.
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            assertTrue("state not reached", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }
}
