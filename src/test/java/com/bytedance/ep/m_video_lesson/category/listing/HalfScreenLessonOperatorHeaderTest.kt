/*
 * Opens the course page for a course with no order row, reaches the PageListContainerFragment
 * inside VideoLessonMultiTabFragment and drives the header placed above its list. The navigate
 * entrance in that header toggles between the all-lessons list and the units panel while turning
 * its arrow, and a unit picked on the panel brings up that unit's lessons. A second test only
 * checks the quality event logged for the first lesson load of course 9. Each test seeds the same
 * course in setUp, keeps its activity controller in page for teardown and waits through await,
 * which polls the main looper.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.fragment.BasePageListFragment
import com.bytedance.ep.m_video_lesson.category.fragment.PageListContainerFragment
import com.bytedance.ep.m_video_lesson.category.fragment.pagelist.VideoLessonMixedPageListFragment
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.detail_fragment.VideoLessonMultiTabFragment
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.common.lib.AppLogNewUtils
import epserver.ApiServer
import java.time.Duration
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

/** The lesson tab of a course not bought: its list header, whose navigate entrance opens the course's units over the lessons. */
@RunWith(RobolectricTestRunner::class)
class HalfScreenLessonOperatorHeaderTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Nullable so stopServer only tears down a page when the test opened one.
     */
    private var page: ActivityController<VideoLessonActivity>? = null

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 9L, "title" to "Physics", "version" to 1L))
        // children_count is set above zero; a unit with none gets no navigation item.
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 90L, "course_id" to 9L, "title" to "Unit A", "children_count" to 2L))
        for (id in 91L..92L) {
            store.table("lesson", "lesson_id").insert(row("lesson_id" to id, "course_id" to 9L, "unit_id" to 90L, "title" to "Lesson $id"))
            store.table("video", "video_row_id").insert(row("video_id" to "v$id", "lesson_id" to id, "uri" to "uri-$id", "duration" to 600.0))
        }
    }

    @After
    fun stopServer() {
        // leaving the page stops its growth timer, which would send on to the next test's server
        page?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLessonTabsHeaderOpensTheUnitsOverTheLessonsAndAUnitPickedThereOpensItsLessons() {
        // The teacher is added to the stored course row before the page opens, so the course
        // detail it loads carries the name.
        server.store().table("course", "course_id").get(9L)!!.add("main_teacher", row("user_id" to 95L, "name" to "Mr Hale"))
        val container = openLessonTab()
        // The header is the first child of the container's header slot.
        val header = container.requireView().findViewById<FrameLayout>(R.id.page_list_header_container).getChildAt(0)
        assertTrue(header is HalfScreenLessonOperatorHeader)
        val entrance = header.findViewById<View>(R.id.cl_bottom)
        // isShown needs the entrance and every ancestor visible, so this also waits for the header
        // itself to be displayed.
        await { entrance.isShown }
        // before buying, the header shows the course's teacher
        assertEquals("Mr Hale", header.findViewById<TextView>(R.id.teacher_name).text.toString())
        assertTrue(container.childFragmentManager.fragments.single() is VideoLessonMixedPageListFragment)

        // the entrance swaps the lessons for the course's units
        entrance.performClick()
        // Half a second of looper time lets the swap finish before the visible page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val units = shownPage(container)
        assertEquals("CategoriesListFragment", units.javaClass.simpleName)
        assertEquals(listOf("Unit A"), rows(units.recyclerView) { it.findViewById<TextView>(R.id.tvCategoryTitle).text.toString() })
        // The arrow turns 180 degrees while the units panel is open and back to 0 once it closes.
        assertEquals(180F, header.findViewById<View>(R.id.iv_left).rotation)

        // and back
        entrance.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Back on the lessons, the units panel is gone again and the mixed list is the only child.
        assertTrue(container.childFragmentManager.fragments.single() is VideoLessonMixedPageListFragment)
        assertEquals(0F, header.findViewById<View>(R.id.iv_left).rotation)

        // a unit picked on the panel takes the panel's place with its lessons
        entrance.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The panel lists the single unit, so its only row is the one clicked.
        rows(shownPage(container).recyclerView) { it }.single().performClick()
        await { shownPage(container).javaClass.simpleName == "AnchorCategoryLessonMixedFragment" }
        assertFalse(container.navigatePanelShown(ScreenOrientation.HalfPortrait))
        // The all-lessons list stays in the fragment manager under the unit's lessons, while the
        // units panel is removed.
        assertEquals(listOf("VideoLessonMixedPageListFragment", "AnchorCategoryLessonMixedFragment"), container.childFragmentManager.fragments.map { it.javaClass.simpleName })
    }

    @Test
    fun theCoursePagesFirstLessonLoadIsReportedAsTheFirstLoadOfItsCourse() {
        openLessonTab()
        // the quality event of the store's first lesson page, with the course asked for
        await {
            AppLogNewUtils.getEvents().any {
                // The course id is compared as the string "9"; the ?. on optJSONObject lets events
                // without extra count as non-matching instead of throwing.
                it.name == "ep_dev_event" && it.params.optString("scene") == "首次加载" && it.params.optJSONObject("extra")?.optString("extra_course_id") == "9"
            }
        }
    }

    private fun openLessonTab(): PageListContainerFragment {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "9").open())
        val controller = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        page = controller
        // The tab fragment is found by its tag, and a container only counts once it has a view.
        await { controller.get().supportFragmentManager.findFragmentByTag("VideoLessonMultiTabFragment") != null }
        val tabs = controller.get().supportFragmentManager.findFragmentByTag("VideoLessonMultiTabFragment") as VideoLessonMultiTabFragment
        await { tabs.childFragmentManager.fragments.any { it is PageListContainerFragment && it.view != null } }
        return tabs.childFragmentManager.fragments.first { it is PageListContainerFragment } as PageListContainerFragment
    }

    /**
     * Exactly one child may be visible; single throws on none or several.
     */
    private fun shownPage(container: PageListContainerFragment): BasePageListFragment<*, *> =
        container.childFragmentManager.fragments.single { it.isVisible } as BasePageListFragment<*, *>

    private fun <T> rows(list: RecyclerView, map: (View) -> T): List<T> {
        // Lays the list out on each poll until it binds at least one row, then maps every bound
        // row.
        await {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.childCount > 0
        }
        return (0 until list.childCount).map { map(list.getChildAt(it)) }
    }

    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun await(done: () -> Boolean) {
        // Waits up to one minute and then asserts the condition, so a timeout ends in a failed
        // assert.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
