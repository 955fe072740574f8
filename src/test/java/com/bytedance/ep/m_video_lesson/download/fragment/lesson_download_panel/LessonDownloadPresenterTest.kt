/*
 * Drives LessonDownloadPresenter against a fake LessonDownloadView that records every page, the
 * course detail and the offered resolutions. The first test seeds two lessons: 9711 with 480p and
 * 720p, and 9712 with 480p only. It checks the resolution list, then switches resolution and
 * checks which lessons each refreshed page carries. The second test loads a second course after
 * the first and checks that its lessons and detail replace the first course's. The presenter
 * reports back through the view's callbacks, and the tests poll for them with await, which runs
 * the main looper. tearDown releases the presenter before closing the server.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel

import android.os.Looper
import com.bytedance.ep.m_video_lesson.download.bean.DownloadPage
import com.bytedance.ep.m_video_lesson.download.bean.LoadAction
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.presenter.LessonDownloadPresenter
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view.LessonDownloadView
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view.LoadStatus
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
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
import org.robolectric.Shadows.shadowOf

/** The download panel's presenter pages a course's lessons from the server and offers those of the chosen resolution. */
@RunWith(RobolectricTestRunner::class)
class LessonDownloadPresenterTest {
    private lateinit var server: ApiServer
    /**
     * JUnit makes a new test instance for each test, so each test gets its own presenter, and
     * tearDown releases it.
     */
    private val presenter = LessonDownloadPresenter()

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        // Released before the server closes.
        presenter.release()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLessonsLoadedFromTheServerAreOfferedInTheChosenResolution() {
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", 9705L); addProperty("title", "Acoustics")
        })
        lesson(9711L, "Waves", "480p", "720p")
        lesson(9712L, "Echoes", "480p")
        // The view callbacks append to pages and assign resolutions and course, and the awaits
        // below poll them.
        val pages = mutableListOf<DownloadPage>()
        var resolutions: List<Resolution>? = null
        var course: CourseDetailInfoResponse? = null
        val view = object : LessonDownloadView {
            override fun onCourseDetailLoaded(courseDetail: CourseDetailInfoResponse?) { course = courseDetail }
            override fun onPageLoaded(downloadPage: DownloadPage?) { downloadPage?.let { pages += it } }
            override fun onLoadStatusChanged(loadStatus: LoadStatus) = Unit
            override fun onResolutionChanged(resolution: Resolution?) = Unit
            // Non-null lists are copied with toList, and a null list is ignored.
            override fun onResolutionListLoaded(resolutions: List<Resolution>?) { resolutions?.let { r -> resolutionsOf(r) } }
            override fun onCachedSizeUpdated(usedSpace: Long) = Unit
            fun resolutionsOf(r: List<Resolution>) { resolutions = r.toList() }
        }

        // Only the course id and the view are passed; the four middle arguments are null.
        presenter.loadDownloadList(9705L, null, null, null, null, view)
        await { pages.isNotEmpty() && course != null }
        // SuperHigh comes before High. Lesson 9711 has 480p and 720p and lesson 9712 only 480p,
        // which gives two resolutions.
        assertEquals(listOf(Resolution.SuperHigh, Resolution.High), resolutions)
        assertEquals(9705L, course?.course?.courseInfo?.courseId)

        presenter.setResolution(Resolution.High)
        // A resolution change delivers one more page, so the count reaching 2 means the High page
        // has arrived.
        await { pages.size >= 2 }
        // The new page has the REFRESH action and lists both lessons, because both carry 480p.
        assertEquals(LoadAction.REFRESH, pages.last().action)
        assertEquals(listOf(9711L, 9712L), pages.last().cells?.map { it.lessonInfo?.lessonId })

        presenter.setResolution(Resolution.SuperHigh)
        await { pages.size >= 3 }
        // Under SuperHigh only 9711 is listed, since 9712 has no second definition.
        assertEquals(listOf(9711L), pages.last().cells?.map { it.lessonInfo?.lessonId })
    }

    @Test
    fun anotherCoursesLessonsLoadAfterTheFirstCourse() {
        for ((id, title) in listOf(9705L to "Acoustics", 9706L to "Optics")) {
            server.store().table("course", "course_id").insert(JsonObject().apply {
                addProperty("course_id", id); addProperty("title", title)
            })
        }
        lesson(9711L, "Waves", "480p")
        lesson(9721L, "Lenses", "480p", courseId = 9706L)
        val pages = mutableListOf<DownloadPage>()
        var course: CourseDetailInfoResponse? = null
        val view = object : LessonDownloadView {
            override fun onCourseDetailLoaded(courseDetail: CourseDetailInfoResponse?) { course = courseDetail }
            override fun onPageLoaded(downloadPage: DownloadPage?) { downloadPage?.let { pages += it } }
            override fun onLoadStatusChanged(loadStatus: LoadStatus) = Unit
            override fun onResolutionChanged(resolution: Resolution?) = Unit
            override fun onResolutionListLoaded(resolutions: List<Resolution>?) = Unit
            override fun onCachedSizeUpdated(usedSpace: Long) = Unit
        }

        presenter.loadDownloadList(9705L, null, null, null, null, view)
        // Waits until the last page holds only 9711 and the detail has arrived, so the switch
        // below happens after the first load has finished.
        await { pages.lastOrNull()?.cells?.map { it.lessonInfo?.lessonId } == listOf(9711L) && course != null }

        // switching courses releases the first one; the second one's lessons still load
        presenter.loadDownloadList(9706L, null, null, null, null, view)
        // The page and the detail are awaited separately, so they may arrive in either order.
        await { pages.lastOrNull()?.cells?.map { it.lessonInfo?.lessonId } == listOf(9721L) }
        await { course?.course?.courseInfo?.courseId == 9706L }
    }

    /**
     * Each definition becomes video_1, video_2 and so on. For example, ("480p", "720p") produces
     * video_1 at 480p and video_2 at 720p, both of size 4096. The course id defaults to 9705.
     */
    private fun lesson(id: Long, title: String, vararg definitions: String, courseId: Long = 9705L) {
        val list = JSONObject()
        definitions.forEachIndexed { i, d -> list.put("video_${i + 1}", JSONObject().put("definition", d).put("size", 4096)) }
        val videoModel = JSONObject().put("video_id", "v$id").put("video_duration", 600).put("video_list", list)
        server.store().table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", id); addProperty("course_id", courseId); addProperty("title", title)
            add("video", JsonObject().apply { addProperty("video_model", videoModel.toString()) })
        })
    }

    /**
     * Runs the main looper and then checks the condition every 20 ms, failing after 20 000 ms.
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
