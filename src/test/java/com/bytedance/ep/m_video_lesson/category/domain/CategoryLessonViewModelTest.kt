/*
 * Loads a course page through CategoryLessonViewModel against a local ApiServer seeded with one
 * course, one unit and two lessons, and checks the course state, the category containers, the
 * lesson list and the punch card flag. The first load runs handleIntent on an IO coroutine while
 * the test polls the main looper until all three results appear. A second test records a lesson's
 * play progress through one view model and reads it back through a new one, so the kept maximum
 * lives outside a single instance.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import android.os.Looper
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonMaxPlayProgressByIdIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.InitRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonMaxPlayProgressIntent
import com.bytedance.ep.m_video_lesson.category.model.state.MaxProgressState
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.VideoLessonHistory
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The course page's first load: the course detail (and the page's flags from it), its units and the first page of lessons come from the server. */
@RunWith(RobolectricTestRunner::class)
class CategoryLessonViewModelTest {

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
    fun theCourseItsUnitsAndItsFirstLessonsLoad() {
        // The version 3 stored here must come back as courseVersion.
        server.store().table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", 7L)
            addProperty("title", "Algebra")
            addProperty("version", 3L)
        })
        server.store().table("lesson_unit", "unit_id").insert(JsonObject().apply {
            addProperty("unit_id", 70L)
            addProperty("course_id", 7L)
        })
        for (id in listOf(71L, 72L)) {
            server.store().table("lesson", "lesson_id").insert(JsonObject().apply {
                addProperty("lesson_id", id)
                addProperty("course_id", 7L)
            })
        }
        val model = CategoryLessonViewModel()
        // the course detail sets the course page's punch card flags: this course has no activity entrance
        PunchCardManager2.setFeatureEnabled(true)
        // featureEnabled is read by reflection as a static field, hence getBoolean(null).
        val featureEnabled = PunchCardManager2::class.java.getDeclaredField("featureEnabled").apply { isAccessible = true }

        // Runs off the main thread, so the loop below keeps idling the main looper for anything
        // posted there.
        GlobalScope.launch(Dispatchers.IO) { model.handleIntent(InitRequestIntent(7L, null)) }
        val deadline = System.currentTimeMillis() + 60_000
        // Waits until the detail is set, the categories are filled and the flag has turned false,
        // or one minute passes.
        while ((model.courseStateFlow.value.courseDetail == null || model.videoLessonState.allCategoryContainer.isEmpty() ||
                featureEnabled.getBoolean(null)) &&
            System.currentTimeMillis() < deadline
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val course = model.courseStateFlow.value
        assertEquals(7L, course.courseDetail?.course?.courseInfo?.courseId)
        assertTrue(course.normalGoods)
        assertEquals(3L, course.courseVersion)
        assertEquals(listOf(70L), model.videoLessonState.allCategoryContainer.map { it.unitId })
        assertEquals(listOf(71L, 72L), model.videoLessonState.allLessons.map { it.lessonInfo?.lessonId })
        assertFalse(featureEnabled.getBoolean(null))
    }

    @Test
    fun aLessonsPlayProgressIsKeptAtItsMaximum() {
        // Each LessonInfo has a 60 second video, so lastPlayTime 30 is a progress of 0.5 and 12 is
        // 0.2.
        fun played(seconds: Long) = LessonInfo(lessonId = 902L, courseId = 901L).apply {
            video = Video(duration = 60.0)
            history = VideoLessonHistory(lastPlayTime = seconds)
        }
        val model = CategoryLessonViewModel()
        runBlocking {
            model.handleIntent(UpdateLessonMaxPlayProgressIntent(played(30)))
            // A lower progress after a higher one must not replace it.
            model.handleIntent(UpdateLessonMaxPlayProgressIntent(played(12)))
        }

        val progress = runBlocking {
            // A fresh view model with the same course and lesson ids reads the kept maximum back:
            // 30 of 60, 0.5.
            CategoryLessonViewModel().handleIntent(FetchLessonMaxPlayProgressByIdIntent(901L, 902L)).first()
        }

        assertEquals(MaxProgressState(902L, 0.5), progress)
    }
}
