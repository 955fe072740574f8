/*
 * Walks three mark pages opened by routing. The course list comes from the marklist route, the
 * lesson list is started by tapping a course, and the lesson player intent is started by tapping a
 * keypoint. Each started intent is read from the shadow of the activity that started it, checked
 * for its target class, and built with Robolectric. setUp seeds one course, one lesson and one
 * keypoint comment at offset 42, and the last intent must carry that lesson id and offset.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.videomark.page.viewitem.CommentItem
import com.bytedance.ep.m_video_lesson.videomark.page.viewitem.TitleItem
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.ServiceHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The marks pages, opened by their routes: the courses with keypoints, a course's keypoints by lesson, a keypoint opened. */
@RunWith(RobolectricTestRunner::class)
class VideoMarkPagesTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson one"))
        // comment_type 1 makes this comment a keypoint. offset_time 42 is the time the last intent
        // must carry.
        store.table("comment", "comment_id").insert(row("user_id" to ServiceHandler.USER_ID, "course_id" to 7L,
            "lesson_id" to 71L, "comment_type" to 1, "content" to "remember this", "offset_time" to 42L))
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aCourseWithKeypointsOpensItsLessonListWhoseKeypointOpensTheLessonAtItsTime() {
        assertTrue(SmartRouter.buildRoute(app, "//course/marklist").open())
        // The route only records the started intent. start() checks its class and builds the
        // activity.
        val courses = start(shadowOf(app).nextStartedActivity, VideoMarkCourseListActivity::class.java)
        val courseList = list(courses)
        // Both counts are awaited: the adapter must hold the item, and the list must have laid out
        // a child to click.
        await { courseList.adapter?.itemCount == 1 && courseList.childCount == 1 }
        courseList.getChildAt(0).performClick()

        // Tapping the course starts the lesson list with course id 7 as a long extra. -1 stands
        // for a missing extra.
        val lessonsIntent = shadowOf(courses).nextStartedActivity
        assertEquals(7L, lessonsIntent.getLongExtra("course_id", -1))
        val lessons = start(lessonsIntent, VideoMarkLessonListActivity::class.java)
        val fragment = lessons.supportFragmentManager.fragments.single() as VideoMarkLessonListFragment
        val lessonList = list(lessons)
        // There are two rows, a title row for the lesson and then the keypoint's comment row.
        await { lessonList.childCount == 2 }
        assertEquals("Lesson one", (fragment.adapter.items[0] as TitleItem).title)
        assertEquals("remember this", (fragment.adapter.items[1] as CommentItem).comment?.content)

        lessonList.getChildAt(1).performClick()
        val lesson = shadowOf(lessons).nextStartedActivity
        assertEquals("com.bytedance.ep.m_video_lesson.root.VideoLessonActivity", lesson.component!!.className)
        // The lesson id extra is compared through toString(), so it passes whether the extra was
        // put as a number or as a string.
        assertEquals("71", lesson.extras!!.get("anchor_lesson_id").toString())
        assertEquals(42, lesson.getIntExtra("offset_time", -1))
    }

    /**
     * Fails unless the intent targets the given class. It then builds the activity through setup()
     * and idles the main looper so the activity's first work runs.
     */
    private fun <T : FragmentActivity> start(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Each of these activities must hold exactly one fragment, and that fragment's recycler_view
     * is the list under test.
     */
    private fun list(activity: FragmentActivity): RecyclerView =
        activity.supportFragmentManager.fragments.single().requireView().findViewById(com.bytedance.ep.basebusiness.R.id.recycler_view)

    /**
     * Number values keep their JSON number type, and any other value is stored as its string.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        values.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
