/*
 * Opens VideoLessonActivity for course 8 through the router against a local ApiServer, hosts a
 * PageListContainerFragment in the page and checks that its only child is the all-lessons list
 * showing the unit header and both lessons. setUp seeds the course, its unit, an order and a play
 * history row for user 1, and two lessons with their videos; stopServer clears the url property
 * and closes the server. Every wait goes through await, which polls the main looper.
 */
package com.bytedance.ep.m_video_lesson.category.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.fragment.pagelist.VideoLessonMixedPageListFragment
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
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

/** The lesson page's category tab container: it opens on the all-lessons list of the course from the server. */
@RunWith(RobolectricTestRunner::class)
class PageListContainerFragmentTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        // Rows are built by row, which keeps numbers as numbers and stores the rest as strings.
        store.table("course", "course_id").insert(row("course_id" to 8L, "title" to "Geometry", "version" to 1L))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 80L, "course_id" to 8L, "title" to "Unit A"))
        store.table("order", "order_no").insert(row("order_no" to 808L, "user_id" to 1L, "course_id" to 8L, "status" to 2L))
        store.table("play_history", "record_id").insert(row("record_id" to 1L, "user_id" to 1L, "course_id" to 8L, "lesson_id" to 81L))
        for (id in 81L..82L) {
            store.table("lesson", "lesson_id").insert(row("lesson_id" to id, "course_id" to 8L, "unit_id" to 80L, "title" to "Lesson $id"))
            store.table("video", "video_row_id").insert(row("video_id" to "v$id", "lesson_id" to id, "uri" to "uri-$id", "duration" to 600.0))
        }
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theContainerOpensOnTheAllLessonsList() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "8").open())
        // The router only starts an intent; the activity is built from the intent Robolectric
        // recorded as started.
        val controller = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = controller.get()
        // The page counts as loaded once its player plays.
        await { page.binding.mediaView.isPlaying }
        // added as VideoLessonMultiTabFragment adds its category tab
        val holder = FrameLayout(page).apply { id = View.generateViewId() }
        // The page's content is replaced with a bare holder so the container's view is the only
        // one added here.
        page.setContentView(holder)
        val container = PageListContainerFragment.newInstance(orientation = ScreenOrientation.HalfPortrait, showLessonType = true)
        // commitNow attaches the container at once, and the idle after it runs what its setup
        // posted to the main looper.
        page.supportFragmentManager.beginTransaction().add(holder.id, container).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless the container holds exactly one child fragment.
        val list = (container.childFragmentManager.fragments.single() as VideoLessonMixedPageListFragment).recyclerView
        await {
            // A RecyclerView built this way is not laid out on its own, so each poll measures and
            // lays it out at 1000 by 2000 until the header and two lesson rows are bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.childCount == 3
        }
        assertEquals(listOf("Unit A", "Lesson 81", "Lesson 82"), (0 until list.childCount).map {
            val row = list.getChildAt(it)
            (row.findViewById<TextView>(R.id.tvLessonTitle) ?: row.findViewById(R.id.tvLessonCategoryTitle)).text.toString()
        })
        // leaving the page stops its growth timer, which would send on to the next test's server
        controller.pause().stop().destroy()
    }

    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        // Numbers go in as JSON numbers, anything else as its toString.
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun await(done: () -> Boolean) {
        // Polls for up to one minute, then asserts the condition once more so a timeout fails the
        // test.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
