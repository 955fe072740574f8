/*
 * Checks that a lesson queued through LessonDownloadManager shows up on the //cache_manage screen
 * when that screen is opened by its route. setUp starts a local ApiServer and sets the Retrofit
 * server URL property to it, so every request the code under test makes goes there. The test seeds
 * one course and one lesson on that server, then keeps calling the manager until it has a
 * downloader with unfinished lessons. After that it opens the route, builds the activity from the
 * intent the router started, and polls the list until the lesson's row appears. tearDown then
 * removes the lesson from the manager and from both database models.
 */
package com.bytedance.ep.m_video_lesson.download

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.DownloadingLessonItem
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.model.CourseDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.model.LessonDownloadInfoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.ttvideoengine.Resolution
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

/** //cache_manage, opened by its route as the mine tab opens it, lists a lesson downloaded through the lesson download manager. */
@RunWith(RobolectricTestRunner::class)
class DownloadManageActivityTest {
    private lateinit var server: ApiServer
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the current test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Nullable so that tearDown skips the lifecycle calls when a test fails before the activity is
     * built.
     */
    private var page: ActivityController<DownloadManageActivity>? = null

    @Before
    fun setUp() {
        // The property is set only after the server has started, because its value comes from
        // server.url().
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        // The screen is torn down before its lesson and course records are deleted below.
        page?.pause()?.stop()?.destroy()
        // the one download manager lives on for the next tests: take this lesson off it
        LessonDownloadManager.getLessonDownloadInfo(9605L, 9615L)?.let { LessonDownloadManager.deleteSync(it) }
        // Passing course 9605 clears every lesson row kept for it, and the next line clears the
        // course row, so the next run starts with no download records for this course.
        LessonDownloadInfoModel().deleteLessonDownloadInfoById(9605L, null)
        CourseDownloadInfoModel().deleteCourseDownloadInfo(9605L)
        // The property is cleared before the server closes, so later tests do not inherit this
        // server's URL.
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theRouteOpensTheCourseListWithTheDownloadedLesson() {
        // Course 9605 must match the CourseInfo built below and the ids tearDown deletes.
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", 9605L); addProperty("title", "Optics")
        })
        // The lesson's only video entry is 480p with size 4096. The presenter test expects that
        // definition to be offered under Resolution.High, which is the resolution requested below.
        val videoModel = JSONObject().put("video_id", "v9615").put("video_duration", 600)
            .put("video_list", JSONObject().put("video_1", JSONObject().put("definition", "480p").put("size", 4096)))
        server.store().table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", 9615L); addProperty("course_id", 9605L); addProperty("title", "Lenses")
            add("video", JsonObject().apply { addProperty("video_model", videoModel.toString()) })
        })
        // Serves the cover that squareCover points at, so the course's cover fetch stays on the
        // local server.
        server.get("/cover/9605.png") { ApiServer.Raw("image/png", byteArrayOf(1, 2, 3)) }
        val course = CourseInfo().apply {
            courseId = 9605L; title = "Optics"
            squareCover = listOf(Image().apply { urlList = listOf(ImageUrl().apply { url = server.url() + "/cover/9605.png" }) })
        }
        // The download is requested again on every poll until the manager returns a downloader for
        // course 9605.
        await {
            LessonDownloadManager.downloadCourse(course, Resolution.High)
            LessonDownloadManager.getDownloaderByCourse(9605L) != null
        }
        // asked once: asking again once the fetch is done fetches the lessons anew, racing the deletes
        await { LessonDownloadManager.getDownloaderByCourse(9605L)!!.unfinishedInfoMap.isNotEmpty() }

        // as the mine tab opens it: "manage_download_type" 1, the course list
        assertTrue(SmartRouter.buildRoute(app, "//cache_manage").withParam("manage_download_type", 1).open())
        // nextStartedActivity is the intent that the route fired, so the activity is built with
        // the route's extras, including manage_download_type.
        page = Robolectric.buildActivity(DownloadManageActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = page!!.get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_course_download)
        // Rows load asynchronously, so the test polls until a DownloadingLessonItem whose
        // displayLesson is lesson 9615 is in the adapter's items.
        await {
            (list.adapter as ItemList).items.any {
                (it as? DownloadingLessonItem)?.group?.displayLesson?.lessonId == 9615L
            }
        }
        // The "My downloads" title shows that type 1 opened the course list.
        assertEquals("My downloads", activity.findViewById<TextView>(R.id.da_fragment_title_tv).text.toString())
    }

    /**
     * Runs the main looper's queued work and then tests the condition. It sleeps 20 ms between
     * tries and fails with "state not reached" once 20 000 ms have passed, which is at most about
     * 1000 polls.
     */
    private fun await(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            assertTrue("state not reached", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }
}
