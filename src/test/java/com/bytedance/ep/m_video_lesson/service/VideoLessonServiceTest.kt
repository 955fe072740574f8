/*
 * Downloads a one-lesson course through the lesson download manager against a local API server.
 * The server serves the course, a lesson with a 480p video model and a cover image. The test
 * checks that the registered IVideoLessonService is VideoLessonService and registers an observer
 * for course 9501. It then retries downloadCourse until a downloader exists for that course. It
 * waits for a finish callback that carries a network error, then checks the lesson kept in the
 * download database. Teardown deletes course 9501's lesson and course records, because that
 * database persists between tests.
 */
package com.bytedance.ep.m_video_lesson.service

import android.app.Application
import android.os.Looper
import com.bytedance.ep.i_video_lesson.IVideoLessonService
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.constant.ErrorType
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadObserver
import com.bytedance.ep.m_video_lesson.download.model.CourseDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.model.LessonDownloadInfoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The lesson video service as the program's start registers it: downloading a course for offline viewing. */
@RunWith(RobolectricTestRunner::class)
class VideoLessonServiceTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // AppHolder is set before the server starts, so code that reaches the application through
        // it finds the test's Application.
        AppHolder.application = app
        AppHolder.applicationContext = app
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        // the download database outlives the test: the course it kept goes
        LessonDownloadInfoModel().deleteLessonDownloadInfoById(9501L, null)
        CourseDownloadInfoModel().deleteCourseDownloadInfo(9501L)
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aCourseDownloadFetchesItsLessonsKeepsThemAndReportsTheOfflineVideoCloud() {
        // a course of one lesson with a 480p video on the server, its cover on the image host
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", 9501L); addProperty("title", "Geometry")
        })
        // The video model goes into the lesson's video object as a string, with a single 480p
        // stream of 4096 bytes.
        val videoModel = JSONObject().put("video_id", "v9511").put("video_duration", 600)
            .put("video_list", JSONObject().put("video_1", JSONObject().put("definition", "480p").put("size", 4096)))
        server.store().table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", 9511L); addProperty("course_id", 9501L); addProperty("title", "Angles")
            add("video", JsonObject().apply { addProperty("video_model", videoModel.toString()) })
        })
        // The cover is served as three raw bytes with an image content type, at the path the
        // course's square cover url points to.
        server.get("/cover/9501.png") { ApiServer.Raw("image/png", byteArrayOf(1, 2, 3)) }
        val course = CourseInfo().apply {
            courseId = 9501L; title = "Geometry"
            squareCover = listOf(Image().apply { urlList = listOf(ImageUrl().apply { url = server.url() + "/cover/9501.png" }) })
        }

        val service = ServiceManager.getService(IVideoLessonService::class.java)!!
        assertTrue(service is VideoLessonService)
        // the start has run the service's init: the download manager is up
        val finished = mutableListOf<LessonDownloadInfo>()
        LessonDownloadManager.addListener(object : LessonDownloadObserver(9501L) {
            override fun onFinish(lessonDownloadInfo: LessonDownloadInfo) {
                finished += lessonDownloadInfo
            }
        })
        // once the downloader has loaded its tasks, the course download starts
        await {
            // The call sits inside the condition, so it repeats on every poll until
            // getDownloaderByCourse returns a downloader for 9501.
            LessonDownloadManager.downloadCourse(course, Resolution.High)
            LessonDownloadManager.getDownloaderByCourse(9501L) != null
        }

        // the lesson is kept on the device and its video asked of the video cloud, which can't be reached
        await { finished.any { LessonDownloadManager.getErrorType(it) == ErrorType.NETWORK_ERROR } }
        val kept = LessonDownloadInfoModel().queryLessonDownloadInfos(9501L, null)!!.single()
        assertEquals(9511L, kept.lessonId)
        // The record keeps the resolution that was asked for, High, even though the model's only
        // stream is 480p.
        assertEquals(Resolution.High, kept.resolution)
        assertEquals("Angles", LessonDownloadManager.getLessonInfo(kept)?.title)
        // No lesson finished downloading, so the cached lesson count stays 0.
        assertEquals(0, service.getCachedLessonNumber())
    }

    /**
     * This wait idles the looper before each check, fails as soon as 20 s pass, and sleeps 20 ms
     * between rounds.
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
