/*
 * Checks how LessonViewModel loads a course's lessons from a local ApiServer into the per-course
 * status that getLessonStatus returns. Each test builds its own model with the fixed Callback
 * stub, so no loaded state carries over between tests. The server holds two courses: course 7 with
 * lessons 71 and 72, and course 8 with none. Course 9 is never inserted. A fetch is driven to its
 * end by collecting the returned flow inside runBlocking, and the status is asserted afterwards.
 * The last test marks a status as loading itself and checks that a fetch started then yields null.
 */
package com.bytedance.ep.m_trade.detail.viewmodel

import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_trade.detail.lesson.callback.LessonActionCallback
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LessonViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // The URL is read back from the started server and published as a system property, which
        // the app's network layer reads for its base address.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val courses = server.store().table("course", "course_id")
        courses.insert(JsonObject().apply { addProperty("course_id", 7) })
        courses.insert(JsonObject().apply { addProperty("course_id", 8) })
        val lessons = server.store().table("lesson", "lesson_id")
        for (id in 71L..72L) {
            lessons.insert(JsonObject().apply {
                addProperty("lesson_id", id)
                addProperty("course_id", 7)
            })
        }
    }

    @After
    fun stopServer() {
        // Clearing the property before closing keeps a later test from reaching a server that is
        // already stopped.
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aCoursesLessonsAreLoadedIntoItsStatus() {
        val model = LessonViewModel(Callback)
        // fetchLessons returns a nullable flow, so the !! asserts a fetch actually started;
        // collect() only returns once the flow completes, which puts the status in its final
        // state.
        runBlocking { model.fetchLessons(7)!!.collect() }

        val status = model.getLessonStatus(7)
        assertEquals(PageListState.Success, status.loadStatus)
        assertEquals(listOf(71L, 72L), status.lessons.map { it.lessonInfo!!.lessonId })
        // One completed fetch leaves exactly one entry in the lesson queue.
        assertEquals(1, status.lessonQueue.size)
    }

    @Test
    fun anEmptyOrUnknownCourseEndsEmptyOrInError() {
        val model = LessonViewModel(Callback)
        runBlocking {
            // Course 8 exists without lessons and course 9 does not exist; both fetches run to
            // completion before either status is checked.
            model.fetchLessons(8)!!.collect()
            model.fetchLessons(9)!!.collect()
        }
        assertTrue(model.getLessonStatus(8).loadStatus is PageListState.Empty)
        assertTrue(model.getLessonStatus(9).loadStatus is PageListState.Error)
        assertTrue(model.getLessonStatus(9).lessons.isEmpty())
    }

    @Test
    fun aSecondFetchWhileTheFirstIsLoadingIsDropped() {
        val model = LessonViewModel(Callback)
        val status = model.getLessonStatus(7)
        // requestLessons puts the status into its loading state without any fetch running, so the
        // fetch below finds it busy and returns null instead of a flow.
        status.requestLessons()
        runBlocking { assertNull(model.fetchLessons(7)) }
    }

    /**
     * A stub with fixed answers: a video course, no child headers, serial number 0, and click or
     * scroll calls that do nothing.
     */
    private object Callback : LessonActionCallback {
        override fun courseType() = CourseType.VideoCourse
        override fun hasChildrenForHeader(parentId: Long) = false to false
        override fun findLessonUnitSerialNumber(unit: LessonUnit) = 0
        override fun haveNotUpdateLessons() = false
        override fun scrollItemToFirst(index: Int) {}
        override fun onLessonItemClick(cell: Cell) {}
        override fun onLessonUnitItemClick(hasSubChapter: Boolean, cell: Cell) {}
    }
}
