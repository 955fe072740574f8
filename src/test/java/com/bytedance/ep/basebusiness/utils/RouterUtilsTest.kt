/*
 * Opens schemas and course details through RouterUtils and reads each activity that was started
 * from the shadow application, checking its class name and extras. Each nextPage call takes one
 * started intent, so every open is followed by exactly one read. A course's type decides its page.
 * A live course opens the Flutter page with an anchor type and no lesson anchor, while course type
 * 2 opens the video lesson page with the lesson id as an extra.
 */
package com.bytedance.ep.basebusiness.utils

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** On the program's Application: its start registers the router's interceptors. */
@RunWith(RobolectricTestRunner::class)
class RouterUtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes the next started intent, or null when nothing was started.
     */
    private fun nextPage() = shadowOf(app).nextStartedActivity

    @Test
    fun schemasOpenTheHomeOrTheFlutterPageWithTheirParameters() {
        // The home host opens HomeActivity with target "study" and the query as a params map.
        RouterUtils.openSchema(app, "sslocal://home?tab=mine")
        val home = nextPage()
        assertEquals("com.bytedance.ep.host.newhome.HomeActivity", home.component!!.className)
        assertEquals("study", home.getStringExtra("target"))
        assertEquals(hashMapOf("tab" to "mine"), home.getSerializableExtra("params"))

        // A schema without a scheme still names its host; the caller's values win over the query.
        RouterUtils.openSchema(app, "course/detail?id=1&from=push", mapOf("id" to "2"), animType = 1)
        val flutter = nextPage()
        assertEquals("com.bytedance.ep.ebase.flutter.base.EpFlutterActivity", flutter.component!!.className)
        // The host and path become the route with a leading slash, and the params merge the
        // query's from=push with the caller's id=2, which replaces the query's id=1.
        assertEquals("/course/detail", flutter.getStringExtra("route"))
        assertEquals(1, flutter.getIntExtra("activity_anim_type", 0))
        assertEquals(hashMapOf("id" to "2", "from" to "push"), flutter.getSerializableExtra("params"))
    }

    @Test
    fun courseDetailAnchorsByTheCourseType() {
        val live = CourseInfo(courseIdStr = "7", courseType = CourseType.LiveCourse.value)
        RouterUtils.openCourseDetail(app, live, anchorLessonId = "l1", checkArrange = true, extra = emptyMap())
        // A live course is no video course: the start's course interceptor opens it on the Flutter page.
        val livePage = nextPage()
        assertEquals("com.bytedance.ep.ebase.flutter.base.EpFlutterActivity", livePage.component!!.className)
        val liveParams = livePage.getSerializableExtra("params") as Map<*, *>
        assertEquals("7", liveParams["course_id"])
        assertEquals(1, liveParams["_anchor_type"])
        // The lesson id passed in is not carried over for a live course.
        assertFalse(liveParams.containsKey("anchor_lesson_id"))

        val video = CourseInfo(courseIdStr = "8", courseType = 2)
        RouterUtils.openCourseDetail(app, video, anchorLessonId = "l1", extra = emptyMap())
        val videoPage = nextPage()
        assertEquals("com.bytedance.ep.m_video_lesson.root.VideoLessonActivity", videoPage.component!!.className)
        assertEquals("l1", videoPage.getStringExtra("anchor_lesson_id"))
        // The video page carries the lesson anchor itself, without the anchor type.
        assertFalse(videoPage.hasExtra("_anchor_type"))

        RouterUtils.openCourseDetail(app, null, extra = emptyMap())
        // A null course starts no activity.
        assertNull(nextPage())
    }
}
