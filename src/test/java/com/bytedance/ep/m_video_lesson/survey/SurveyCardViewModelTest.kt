/*
 * Checks that SurveyCardViewModel loads a course's survey card from a local ApiServer. Before each
 * test a fresh server is started and RetrofitUtils' URL property is pointed at it. The test seeds
 * a course row and a survey_card row, calls loadSurveyCard and pumps the main looper until
 * surveyResult is set or a minute passes. Teardown clears the property, then closes the server.
 */
package com.bytedance.ep.m_video_lesson.survey

import android.os.Looper
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** While a course is learnt, the server says whether its quality survey card is to be shown. */
@RunWith(RobolectricTestRunner::class)
class SurveyCardViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCoursesSurveyCardIsLoaded() {
        // Course 5 is the id passed to loadSurveyCard below, and the result's courseInfo must
        // carry it back.
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", 5L)
            addProperty("title", "Geometry")
        })
        // The survey_card table is keyed by survey_type. Its one row is the in-learning course
        // quality survey.
        server.store().table("survey_card", "survey_type").insert(JsonObject().apply {
            addProperty("survey_type", SurveyDialogType.CourseQualitySurveyInLearning.code)
        })
        val model = SurveyCardViewModel()

        model.loadSurveyCard(5L)
        // Runs queued main-looper work and sleeps 10 ms per pass, for up to 60 s. If the time runs
        // out, the null result fails assertNotNull.
        val deadline = System.currentTimeMillis() + 60_000
        while (model.surveyResult.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val result = model.surveyResult.value
        assertNotNull(result)
        // hasCard must be true, and the course id must be 5, the same id that was seeded and
        // requested.
        assertTrue(result!!.hasCard)
        assertEquals(5L, result.courseInfo?.courseId)
    }
}
