/*
 * Checks that StudyViewModel2 loads a course's learn plan from a local ApiServer. Before each test
 * a fresh server is started and RetrofitUtils' URL property is pointed at it. The test seeds a
 * learn_plan row, calls fetchLearnPlan and pumps the Robolectric main looper until learnPlan holds
 * a value or a minute passes. After the test the property is cleared, then the server is closed.
 */
package com.bytedance.ep.m_video_lesson.study

import android.os.Looper
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.ServiceHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A course's learn plan is loaded from the server for the course page. */
@RunWith(RobolectricTestRunner::class)
class StudyViewModel2Test {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        // Cleared before close, so nothing that runs later reads the URL of a server that is gone.
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCoursesLearnPlanIsLoaded() {
        // The row's course_id of 5 and ServiceHandler's user id match the course that detail(5L)
        // describes; plan_id is the table's key.
        server.store().table("learn_plan", "plan_id").insert(JsonObject().apply {
            addProperty("course_id", 5L)
            addProperty("user_id", ServiceHandler.USER_ID)
        })
        val model = StudyViewModel2()

        model.fetchLearnPlan(detail(5L, taskEntrance = "sslocal://learn_plan"))
        // The fetch finishes on another thread. Each pass runs the main looper's queued work and
        // sleeps 10 ms. If a minute passes with no value, learnPlan stays null and the assertion
        // below fails.
        val deadline = System.currentTimeMillis() + 60_000
        while (model.learnPlan.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // The id was stored as the number 5 but is read back here as the string "5".
        assertEquals("5", model.learnPlan.value?.courseId)
    }

    /**
     * Builds just enough of a detail response for fetchLearnPlan: the given task entrance and a
     * course cell whose info has hasLearnPlan set.
     */
    private fun detail(courseId: Long, taskEntrance: String?) = CourseDetailInfoResponse().apply {
        this.taskEntrance = taskEntrance
        course = Cell(courseInfo = CourseInfo(courseId = courseId, hasLearnPlan = true))
    }
}
