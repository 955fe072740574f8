/*
 * Opens NewGoodsDetailLessonListFragment against a per-test ApiServer, whose URL is set in
 * RetrofitUtils' server property. Each test seeds course, lesson_unit and lesson rows into the
 * server's store. open() then adds Page, which puts a SkuInfo into the GoodsDetailViewModel in
 * onCreate and adds the lesson fragment as its child once its view exists. Lesson rows appear only
 * after the server replies, so await polls: it idles the main looper, forces a fixed-size measure
 * and layout, and checks a condition until it holds or 30 seconds pass.
 */
package com.bytedance.ep.m_trade.detail.lesson

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.viewmodel.GoodsDetailViewModel
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import epserver.ApiServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The goods detail page's lesson tab: a course's units and lessons load from the server, and the
 * next page comes in when the list loads more. The page that holds the tab (GoodsDetailFragment)
 * is not in the build yet, so a plain parent fragment shares the page's view model with it.
 */
@RunWith(RobolectricTestRunner::class)
class NewGoodsDetailLessonListFragmentTest {
    /**
     * Set in startServer before every test and closed in stopServer.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The address is read back from the running server, so the property can only be set after
        // start.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        // The property is cleared before close, so a later client does not pick up the address of
        // a stopped server.
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    class Page : Fragment() {
        /**
         * Must be set before the fragment is committed, because onCreate reads it once; open()
         * sets it first.
         */
        var sku: SkuInfo? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            viewModels<GoodsDetailViewModel>().value.skuInfo.value = sku
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commitNow makes the child's view exist before open() returns.
            childFragmentManager.beginTransaction().add(view.id, NewGoodsDetailLessonListFragment.newInstance()).commitNow()
        }
    }

    /**
     * Seeds course 9 with unit 90, which holds lessons 91 and 92.
     */
    private fun openUnitCourse(): RecyclerView {
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 9L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 90L, "course_id" to 9L, "title" to "Unit One"))
        for (id in 91L..92L) {
            store.table("lesson", "lesson_id").insert(row("lesson_id" to id, "course_id" to 9L, "unit_id" to 90L, "title" to "Lesson $id"))
        }
        // lessons = 2 matches the two lesson rows inserted above.
        return open(courseId = 9L, lessons = 2L)
    }

    @Test
    fun theCoursesUnitAndLessonsAreListed() {
        val list = openUnitCourse()

        // Three rows: the unit header followed by its two lessons.
        await(list) { it.childCount == 3 }
        assertEquals(listOf("Unit One", "Lesson 91", "Lesson 92"), (0 until list.childCount).map { titleOf(list.getChildAt(it)) })
    }

    @Test
    fun aTapOnTheUnitFoldsItsLessonsAndASecondTapShowsThemAgain() {
        val list = openUnitCourse()
        await(list) { it.childCount == 3 }

        // Row 0 is the unit header.
        list.getChildAt(0).performClick()
        // Once folded, only the header row is left.
        await(list) { it.childCount == 1 && titleOf(it.getChildAt(0)) == "Unit One" }
        list.getChildAt(0).performClick()
        await(list) { it.childCount == 3 && titleOf(it.getChildAt(2)) == "Lesson 92" }
    }

    @Test
    fun theNextPageIsAppendedWhenTheListLoadsMore() {
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 8L, "title" to "Geometry"))
        // Course 8 has 25 lessons and no unit, so every row is a lesson.
        for (id in 801L..825L) {
            store.table("lesson", "lesson_id").insert(row("lesson_id" to id, "course_id" to 8L, "title" to "Lesson $id"))
        }
        val list = open(courseId = 8L, lessons = 25L)
        // The first response fills 20 of the 25, so one more page is needed to reach the rest.
        await(list) { it.adapter?.itemCount == 20 }

        val refresh = list.rootView.findViewById<SmartRefreshLayout>(R.id.sflc_refresh_layout)
        // autoLoadMore starts the layout's load-more, as a scroll to the end would; the assertion
        // requires it to have started.
        assertTrue(refresh.autoLoadMore())
        await(list) { it.adapter?.itemCount == 25 }
        // Scrolling to the last position lays out the row for Lesson 825, so it can be read as the
        // last child.
        list.scrollToPosition(24)
        await(list) { list.childCount > 0 && titleOf(list.getChildAt(list.childCount - 1)) == "Lesson 825" }
    }

    @Test
    fun aFailedLoadShowsTheRetryMessageAndATapLoadsAgain() {
        // No course 7 row exists yet, and the test expects the load error.
        val list = open(courseId = 7L, lessons = 1L)
        val loading = list.rootView.findViewById<View>(R.id.loading_view)
        val tips = loading.findViewById<TextView>(R.id.base_loading_tips)
        await(list) { tips.isShown && tips.text.toString() == list.context.getString(R.string.new_goods_detail_load_error) }
        // While the error shows, the refresh layout holding the list is GONE.
        assertEquals(View.GONE, list.rootView.findViewById<View>(R.id.sflc_refresh_layout).visibility)

        server.store().table("course", "course_id").insert(row("course_id" to 7L, "title" to "Physics"))
        server.store().table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
        // the tap is taken once the loading view's click debounce has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // By now the store holds course 7 and lesson 71, so this retry can succeed.
        loading.performClick()
        await(list) { it.childCount == 1 && titleOf(it.getChildAt(0)) == "Lesson 71" }
    }

    private fun open(courseId: Long, lessons: Long): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Page()
        // presetLessonNum and lessonNum both equal the number of seeded lessons.
        page.sku = SkuInfo(courseInfo = CourseInfo(courseId = courseId,
            courseType = CourseType.VideoCourse.value, presetLessonNum = lessons, lessonNum = lessons))
        // commitNow runs Page's onCreate (which writes the SKU) and onViewCreated (which adds the
        // list) before requireView is called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // recycler_view is looked up from Page's view, which contains the child fragment's views.
        return page.requireView().findViewById(R.id.recycler_view)
    }

    private fun titleOf(row: View): String =
        (row.findViewById<TextView>(R.id.tv_lesson_unit_title) ?: row.findViewById(R.id.second_text)).text.toString()

    /**
     * Builds a store row. Numbers are stored as JSON numbers and anything else as its toString, so
     * "course_id" to 9L becomes 9 and a title becomes a string.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun await(list: RecyclerView, done: (RecyclerView) -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // childCount counts only laid-out rows, so layout is forced each round at 1000 by 4000
            // px before the check reads children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 4000)
            if (done(list)) return
            Thread.sleep(10)
        }
        // Reached after the 30-second deadline; the condition is checked once more and fails the
        // test if it still does not hold.
        assertTrue(done(list))
    }
}
