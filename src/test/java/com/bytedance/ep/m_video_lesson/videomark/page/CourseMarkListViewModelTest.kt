/*
 * Seeds a course and three of the user's comments, two of type 1 and one of type 0. It then
 * refreshes the course mark list model and waits for PageListState.Success. The one listed course
 * must carry its id, its title and a keypoint count of 2, and load-more must be off.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import android.os.Looper
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.ServiceHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The marks page lists the courses in which the user marked keypoints, with how many each. */
@RunWith(RobolectricTestRunner::class)
class CourseMarkListViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The property holds this server's url for the whole test and is cleared before the server
        // closes.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCoursesWithKeypointsAreListed() {
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", 7L)
            addProperty("title", "Algebra")
        })
        val comments = server.store().table("comment", "comment_id")
        // two keypoints (type 1) of the user in course 7, and a plain comment that is no keypoint
        for (type in listOf(1, 1, 0)) {
            comments.insert(JsonObject().apply {
                // The comments belong to ServiceHandler.USER_ID, the user the test counts
                // keypoints for.
                addProperty("user_id", ServiceHandler.USER_ID)
                addProperty("course_id", 7L)
                addProperty("lesson_id", 70L)
                addProperty("comment_type", type)
                addProperty("content", "note")
            })
        }

        val model = CourseMarkListViewModel()
        model.refresh()
        // refresh works asynchronously. The wait ends only on Success, so an error state runs out
        // the 60 s deadline and fails.
        await { model.state.value == PageListState.Success }

        val entry = model.items.single().courseMarkInfo
        assertEquals(7L, entry.courseInfo?.courseId)
        assertEquals("Algebra", entry.courseInfo?.title)
        // The count is 2, not 3, because the type 0 comment is left out.
        assertEquals(2L, entry.numKeypoints)
        assertFalse("one page holds them all", model.loadMoreEnabled)
    }

    /**
     * Polls every 10 ms for up to 60 s, idling the main looper between polls. It fails if done
     * never holds.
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
