/*
 * Opens VideoLessonActivity for course 9 through the router against a local ApiServer, swaps its
 * content for a bare container view and adds the all-lessons page list built by
 * BasePageListFragment.create. The first test checks the list's rows against the unit and lessons
 * in the store; the second checks that the fragment follows the course player's playing state.
 * setUp seeds course, unit, order and play history, and each test adds its own lessons with
 * addLessons before opening the page. Every opened page is kept in pages and torn down before the
 * server closes.
 */
package com.bytedance.ep.m_video_lesson.category.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.fragment.pagelist.VideoLessonMixedPageListFragment
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The course page's all-lessons category list: the course's unit header and its lessons from the server. */
@RunWith(RobolectricTestRunner::class)
class VideoLessonMixedPageListFragmentTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // Registered only when no account service exists yet, so later tests reuse whichever
        // instance is already there.
        if (ServiceManager.getService(IAccountService::class.java) == null) {
            // as VideoLessonActivityTest: nobody signed in answers no and null
            ServiceManager.registerInstance(IAccountService::class.java, Proxy.newProxyInstance(
                IAccountService::class.java.classLoader, arrayOf(IAccountService::class.java)
            ) { _, method, _ -> if (method.returnType == java.lang.Boolean.TYPE) false else null } as IAccountService)
        }
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 9L, "title" to "Algebra", "version" to 1L))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 90L, "course_id" to 9L, "title" to "Unit One"))
        store.table("order", "order_no").insert(row("order_no" to 909L, "user_id" to 1L, "course_id" to 9L, "status" to 2L))
        store.table("play_history", "record_id").insert(row("record_id" to 1L, "user_id" to 1L, "course_id" to 9L, "lesson_id" to 91L))
    }

    /**
     * Each lesson gets a video row carrying its id in video_id and uri and a 600 second duration.
     */
    private fun addLessons(ids: LongRange) {
        for (id in ids) {
            server.store().table("lesson", "lesson_id").insert(row("lesson_id" to id, "course_id" to 9L, "unit_id" to 90L, "title" to "Lesson $id"))
            server.store().table("video", "video_row_id").insert(row("video_id" to "v$id", "lesson_id" to id, "uri" to "uri-$id", "duration" to 600.0))
        }
    }

    @After
    fun stopServer() {
        // leaving each page stops its growth timer, which would send on to the next test's server
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCoursePageListsItsUnitAndLessonsInTheCategoryList() {
        // Two lessons under one unit give three rows: the header and both lessons.
        addLessons(91L..92L)
        val list = openList().recyclerView
        await {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.childCount == 3
        }
        assertEquals(listOf("Unit One", "Lesson 91", "Lesson 92"), titles(list))
    }

    @Test
    fun theListTellsItsRowsWhetherTheCoursePlayerPlays() {
        addLessons(91L..91L)
        val fragment = openList()
        // Checked right after opening, while the page's player still plays as openList waited for.
        assertTrue(fragment.isPlaying())
        (fragment.requireActivity() as VideoLessonActivity).binding.mediaView.pause()
        // Idling lets the pause reach the list before isPlaying is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isPlaying())
    }

    private fun openList(): VideoLessonMixedPageListFragment {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "9").open())
        // The controller goes into pages before any wait can fail, so stopServer still tears it
        // down.
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }

        // hosted as its container hosts it: the page list fragment built by its type, added into a container view
        val container = FrameLayout(page).apply { id = View.generateViewId() }
        page.setContentView(container)
        // The cast on return fails if AllLessonsPage builds any fragment other than
        // VideoLessonMixedPageListFragment.
        val fragment = BasePageListFragment.create(PageType.AllLessonsPage, ScreenOrientation.HalfPortrait, null)
        page.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        return fragment as VideoLessonMixedPageListFragment
    }

    /**
     * Takes each bound row's title from tvLessonTitle or, for the unit header,
     * tvLessonCategoryTitle.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map {
        val row = list.getChildAt(it)
        (row.findViewById<TextView>(R.id.tvLessonTitle) ?: row.findViewById(R.id.tvLessonCategoryTitle)).text.toString()
    }

    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        // Numeric values stay numbers in the row; every other value is stored as its string.
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun await(done: () -> Boolean) {
        // Gives up after one minute; the final assertTrue turns that timeout into a failure.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
