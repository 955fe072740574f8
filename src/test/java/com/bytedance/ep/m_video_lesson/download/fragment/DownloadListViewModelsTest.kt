/*
 * Drives the two download-list view models directly, without any screen. downloadALesson seeds a
 * course and a lesson on the local server and repeats the manager's download call until the course
 * has unfinished lessons. One test observes DownloadingLessonListViewModel, turns on edit mode and
 * deletes the selection. The other observes CourseDownloadListViewModel, selects all and deletes.
 * Both tests then check that the lesson is gone from the view model, from LessonDownloadInfoModel
 * and from LessonDownloadManager. Every wait goes through await, which runs the main looper
 * between polls.
 */
package com.bytedance.ep.m_video_lesson.download.fragment

import android.app.Application
import android.os.Looper
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.viewmodel.CourseDownloadListViewModel
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter.DownloadingLessonItem
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.DownloadingLessonItem as CourseDownloadingItem
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.viewmodel.DownloadingLessonListViewModel
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.model.CourseDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.model.LessonDownloadInfoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.utils.AppHolder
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

/** The download lists (//cache_manage): a lesson downloaded through the download manager is listed, selected and deleted. */
@RunWith(RobolectricTestRunner::class)
class DownloadListViewModelsTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Both AppHolder fields are filled with the Robolectric application before any view model
        // or model is created in a test.
        AppHolder.application = app
        AppHolder.applicationContext = app
        server = ApiServer.start(0)
        // The server's URL is set as the Retrofit server property, so the download manager's
        // requests reach the seeded tables.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        // the download database outlives the test: the courses it kept go
        for (courseId in listOf(9601L, 9602L)) {
            // Course ids 9601 and 9602 are the ones the two tests download. Each gets its lesson
            // rows and its course row removed.
            LessonDownloadInfoModel().deleteLessonDownloadInfoById(courseId, null)
            CourseDownloadInfoModel().deleteCourseDownloadInfo(courseId)
        }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aDownloadedLessonIsListedAndDeletedThere() {
        downloadALesson(9601L, 9611L)
        // The view model is created by hand, with no owner, so the test starts observing and
        // clears it itself.
        val viewModel = DownloadingLessonListViewModel()
        viewModel.startObserving()
        // lessons that earlier tests left with the one download manager may be listed too
        await { lessonIds(viewModel)?.contains(9611L) == true }

        // edit mode selects every row; deleting the selection takes the lesson off the device
        viewModel.setEditMode(true)
        // The selection is compared with the current row count rather than with 1. For example, if
        // two leftover lessons and 9611 are listed, the selected count must reach 3.
        await { viewModel.getSelectedCount() == lessonIds(viewModel)?.size && viewModel.isAllSelected() }
        viewModel.deleteSelected()
        // While the list value is still null, contains(...) == false is false, so the wait keeps
        // polling instead of passing early.
        await { lessonIds(viewModel)?.contains(9611L) == false }
        // Deletion is checked in both the database and the manager's in-memory info.
        assertTrue(LessonDownloadInfoModel().queryLessonDownloadInfos(9601L, null).isNullOrEmpty())
        assertEquals(null, LessonDownloadManager.getLessonDownloadInfo(9601L, 9611L))
        // No ViewModelStore owns this view model, so onCleared is called directly to end its
        // observing.
        viewModel.onCleared()
    }

    /**
     * Puts a course and one lesson on the local server under the given ids and queues that course
     * through the download manager.
     */
    private fun downloadALesson(courseId: Long, lessonId: Long) {
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", courseId); addProperty("title", "Optics")
        })
        // The video id comes from the lesson id, for example "v9611". There is one 480p entry.
        val videoModel = JSONObject().put("video_id", "v$lessonId").put("video_duration", 600)
            .put("video_list", JSONObject().put("video_1", JSONObject().put("definition", "480p").put("size", 4096)))
        server.store().table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", lessonId); addProperty("course_id", courseId); addProperty("title", "Lenses")
            add("video", JsonObject().apply { addProperty("video_model", videoModel.toString()) })
        })
        // Each course gets its own cover path, for example /cover/9601.png.
        server.get("/cover/$courseId.png") { ApiServer.Raw("image/png", byteArrayOf(1, 2, 3)) }
        val course = CourseInfo().apply {
            this.courseId = courseId; title = "Optics"
            squareCover = listOf(Image().apply { urlList = listOf(ImageUrl().apply { url = server.url() + "/cover/$courseId.png" }) })
        }
        // the start has run the download manager's init; the course download starts once its tasks are loaded
        await {
            // The download is requested again on each poll until a downloader for this course
            // exists.
            LessonDownloadManager.downloadCourse(course, Resolution.High)
            LessonDownloadManager.getDownloaderByCourse(courseId) != null
        }
        // asked once: asking again once the fetch is done fetches the lessons anew, racing the deletes
        await { LessonDownloadManager.getDownloaderByCourse(courseId)!!.unfinishedInfoMap.isNotEmpty() }
    }

    @Test
    fun theCourseListShowsTheLessonStillDownloadingAndDeletesIt() {
        downloadALesson(9602L, 9612L)
        val viewModel = CourseDownloadListViewModel()
        // Observing must start before the wait below, or items is never filled.
        viewModel.startDownloadObserving()
        // a lesson not downloaded to the end shows in the header row of the lessons still downloading
        await { (viewModel.items.value?.singleOrNull() as? CourseDownloadingItem)?.group?.displayLesson?.lessonId == 9612L }
        // pendingCount 1 means the header row counts only the one unfinished lesson seeded here.
        assertEquals(1, (viewModel.items.value!!.single() as CourseDownloadingItem).group.pendingCount)

        viewModel.selectAll(true)
        // selectAll updates the selection asynchronously, so the test polls isAllSelected before
        // deleting.
        await { viewModel.isAllSelected }
        viewModel.deleteSelected()
        // The list becomes empty only after the header row's lesson has been deleted.
        await { viewModel.items.value?.isEmpty() == true }
        assertEquals(null, LessonDownloadManager.getLessonDownloadInfo(9602L, 9612L))
        assertTrue(LessonDownloadInfoModel().queryLessonDownloadInfos(9602L, null).isNullOrEmpty())
        viewModel.onCleared()
    }

    /**
     * Returns null until the item list has a value. Every item is cast to the downloading-list
     * DownloadingLessonItem.
     */
    private fun lessonIds(viewModel: DownloadingLessonListViewModel) =
        viewModel.getItemList().value?.map { (it as DownloadingLessonItem).lessonInfo.lessonId }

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
