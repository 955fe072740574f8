/*
 * Drives the real course page against a local ApiServer seeded with course 7, one unit, lessons 71
 * and 72 with videos, an order for user 1, and a scene-5 rule worth 3 points. The page is opened
 * through the router and awaited until the player runs lesson 71. The test then checks the tip
 * events recorded on the media view and the grow_score rows the server kept. Switching to lesson
 * 72 must add one more score row and one more tip.
 */
package com.bytedance.ep.m_video_lesson.growth

import android.app.Application
import android.os.Looper
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.Store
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

/**
 * The course page's growth timer: a lesson that plays earns its "start learning" growth points once,
 * and the next lesson played earns its own.
 */
@RunWith(RobolectricTestRunner::class)
class VideoLessonGrowthTimerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Port 0 lets the server pick a free port; its URL reaches the network layer through a
        // system property, which stopServer clears again.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra", "version" to 3L))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        for (id in listOf(71L, 72L)) {
            store.table("lesson", "lesson_id").insert(row("lesson_id" to id, "course_id" to 7L, "unit_id" to 70L, "title" to "Lesson $id"))
            store.table("video", "video_row_id").insert(row("video_id" to "v$id", "lesson_id" to id, "uri" to "uri-$id", "duration" to 600.0))
        }
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        // scene 5: starting to learn a lesson
        store.table("grow_score_rule", "scene").insert(row("scene" to 5, "score" to 3))
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun eachPlayingLessonEarnsItsStartScoreOnceAndThePlayerShowsIt() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "7").open())
        // Under Robolectric the router only records the intent; it is taken from the shadow
        // application and built with setup(), which brings the activity to resumed.
        val controller = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = controller.get()
        await { page.binding.mediaView.isPlaying }
        assertEquals(71L, page.currentLessonId)

        // the start tips only: other scenes' tips depend on the growth config the service was given
        val tips = { page.binding.mediaView.events.filter { it.eventType == PlayerEvent.SHOW_TIPS && it.payload.toString().startsWith("开始学习") } }
        await { tips().isNotEmpty() }
        assertEquals(listOf("开始学习本节课，成长值 +3"), tips().map { it.payload.toString() })

        // more seconds of play send nothing more for this lesson
        val later = System.currentTimeMillis() + 2_500
        // Idling for 2.5 s keeps the main looper running, so any repeated send for lesson 71 would
        // have reached the server before the rows are counted.
        while (System.currentTimeMillis() < later) idle()
        // Reads the object column of every scene-5 score row; each lesson that started playing
        // should appear once, as "lesson_id:<id>".
        val scores = { server.store().table("grow_score", "grow_score_id").where { Store.lng(it, "scene") == 5L }.map { Store.str(it, "object") } }
        assertEquals(listOf("lesson_id:71"), scores())
        assertEquals(1, tips().size)

        // Picks lesson 72 from the page's loaded lesson state and shows it directly, with null as
        // the second argument, instead of tapping the list.
        page.showLesson(page.category.getLessonState().allLessons.mapNotNull { it.lessonInfo }.single { it.lessonId == 72L }, null)
        await { scores().size == 2 }
        assertEquals(listOf("lesson_id:71", "lesson_id:72"), scores())
        await { tips().size == 2 }
        // leaving the page stops the timer
        controller.pause().stop().destroy()
    }

    /**
     * Numbers keep their JSON number type; every other value is stored as its string form.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * One idle pass runs everything queued on the paused main looper; the short sleep gives
     * network threads time to post their replies.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /**
     * Polls until the condition holds or 60 s pass, then asserts it once more so that a timeout
     * fails the test.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) idle()
        assertTrue(done())
    }
}
