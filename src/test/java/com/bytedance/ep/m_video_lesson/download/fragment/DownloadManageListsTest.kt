/*
 * Checks both download lists the way a user works them. Each fragment is hosted in a plain
 * FragmentActivity, and the test clicks edit, select all and delete, then confirms in the dialog.
 * The course list test expects one row and the "My downloads" title, and after deletion an empty
 * list with the empty view visible. The downloading-lessons test expects the lesson's row and a
 * visible download control bar, and after deletion no rows with the bar gone. Each test's lesson
 * is seeded and queued by downloadALesson. Both tests then check that the download manager no
 * longer holds the lesson.
 */
package com.bytedance.ep.m_video_lesson.download.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter.DownloadingLessonItem
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.CourseDownloadListFragment
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.DownloadingLessonListFragment
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.model.CourseDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.model.LessonDownloadInfoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.ResourceIds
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** //cache_manage's lists: a lesson downloaded through the download manager shows there and is deleted there. */
@RunWith(RobolectricTestRunner::class)
class DownloadManageListsTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Nullable so that tearDown skips the lifecycle calls when show was never reached.
     */
    private var host: ActivityController<FragmentActivity>? = null

    @Before
    fun setUp() {
        AppHolder.application = app
        AppHolder.applicationContext = app
        server = ApiServer.start(0)
        // The server's URL is set as the Retrofit server property before any download call, so the
        // manager fetches the seeded tables.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        // the screen goes, and its view model leaves the download manager
        host?.pause()?.stop()?.destroy()
        // Courses 9603 and 9604 are the ones the two tests download. Their lesson rows and course
        // rows are removed.
        for (courseId in listOf(9603L, 9604L)) {
            LessonDownloadInfoModel().deleteLessonDownloadInfoById(courseId, null)
            CourseDownloadInfoModel().deleteCourseDownloadInfo(courseId)
        }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCourseListShowsADownloadedLessonAndDeletesIt() {
        downloadALesson(9603L, 9613L)
        // the list as DownloadManageActivity hosts it ("manage_download_type" 1)
        val root = show(CourseDownloadListFragment())
        val list = root.findViewById<RecyclerView>(R.id.rv_course_download)
        // Exactly one row is expected, so any other course left in the download database would
        // make this count fail.
        await { list.adapter!!.itemCount == 1 }
        assertEquals("My downloads", root.findViewById<TextView>(R.id.da_fragment_title_tv).text.toString())

        editSelectAllAndDelete(root)
        await { list.adapter!!.itemCount == 0 }
        // The empty view is visible once the last row has been deleted.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.da_fragment_empty_view).visibility)
        assertEquals(null, LessonDownloadManager.getLessonDownloadInfo(9603L, 9613L))
        assertTrue(LessonDownloadInfoModel().queryLessonDownloadInfos(9603L, null).isNullOrEmpty())
    }

    @Test
    fun theLessonsStillDownloadingAreListedAndDeletedThere() {
        downloadALesson(9604L, 9614L)
        // "manage_download_type" 2, opened from the course list's header row
        val root = show(DownloadingLessonListFragment())
        val list = root.findViewById<RecyclerView>(R.id.iv_download_lesson)
        // Every item is cast to DownloadingLessonItem, so an item of another type would throw
        // here.
        await { (list.adapter as ItemList).items.any { (it as DownloadingLessonItem).lessonInfo.lessonId == 9614L } }
        // The control bar is visible while lessons are listed. After deletion the test expects it
        // to be GONE.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_download_control).visibility)

        editSelectAllAndDelete(root)
        await { list.adapter!!.itemCount == 0 }
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_download_control).visibility)
        // Checks only the manager's copy. The course list test above also checks the database.
        assertEquals(null, LessonDownloadManager.getLessonDownloadInfo(9604L, 9614L))
    }

    private fun show(fragment: BaseEditableDownloadFragment): View {
        // host is set here so that tearDown destroys whichever activity the test built.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = host!!.get()
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    private fun editSelectAllAndDelete(root: View) {
        // Edit mode must be on before "all" is clicked. The delete button is clicked only once it
        // becomes enabled.
        root.findViewById<View>(R.id.da_edit_btn_tv).performClick()
        root.findViewById<View>(R.id.da_all_btn_tv).performClick()
        val delete = root.findViewById<TextView>(R.id.da_delete_btn)
        await { delete.isEnabled }
        delete.performClick()
        // the confirming dialog's delete button
        ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).performClick()
    }

    /**
     * Puts a course and one lesson on the local server and queues that course through the download
     * manager until it has unfinished lessons.
     */
    private fun downloadALesson(courseId: Long, lessonId: Long) {
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", courseId); addProperty("title", "Optics")
        })
        // The video id comes from the lesson id, for example "v9613". There is one 480p entry of
        // size 4096.
        val videoModel = JSONObject().put("video_id", "v$lessonId").put("video_duration", 600)
            .put("video_list", JSONObject().put("video_1", JSONObject().put("definition", "480p").put("size", 4096)))
        server.store().table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", lessonId); addProperty("course_id", courseId); addProperty("title", "Lenses")
            add("video", JsonObject().apply { addProperty("video_model", videoModel.toString()) })
        })
        // Each course serves its own cover, for example /cover/9603.png.
        server.get("/cover/$courseId.png") { ApiServer.Raw("image/png", byteArrayOf(1, 2, 3)) }
        val course = CourseInfo().apply {
            this.courseId = courseId; title = "Optics"
            squareCover = listOf(Image().apply { urlList = listOf(ImageUrl().apply { url = server.url() + "/cover/$courseId.png" }) })
        }
        await {
            // The download is requested again on each poll until the manager returns a downloader
            // for the course.
            LessonDownloadManager.downloadCourse(course, Resolution.High)
            LessonDownloadManager.getDownloaderByCourse(courseId) != null
        }
        // asked once: asking again once the fetch is done fetches the lessons anew, racing the deletes
        await { LessonDownloadManager.getDownloaderByCourse(courseId)!!.unfinishedInfoMap.isNotEmpty() }
    }

    /**
     * Runs the main looper's queued work and then tests the condition every 20 ms, failing after
     * 20 000 ms.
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
