/*
 * Runs StudyViewModel against a local ApiServer whose url is placed in the
 * RetrofitUtils.SERVER_URL_PROPERTY system property before each test and cleared after it. The
 * first test seeds three courses with orders for two of them, refreshes the model and polls until
 * the state is Success. It checks the item kinds, titles, course indices and the load-more flag,
 * then binds the items to an ItemList in a laid-out RecyclerView to read the rows. The second test
 * loads one bought course, copies the items into an ItemList, and hands the model a response
 * listing three courses to apply to it.
 */
package com.bytedance.ep.m_study.tab.viewmodel

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.tab.viewholder.CourseItem
import com.bytedance.ep.m_study.tab.viewholder.SearchWordItem
import com.bytedance.ep.m_study.tab.viewholder.StudyTitleItem
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.LearnDataV2Response
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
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

@RunWith(RobolectricTestRunner::class)
class StudyViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        val app = RuntimeEnvironment.getApplication()
        // the image pipeline the rows' covers load through (the app's start sets it up)
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theBoughtCoursesAreListedUnderTheirTitleAndShown() {
        val courses = server.store().table("course", "course_id")
        val orders = server.store().table("order", "order_no")
        courses.insert(course(11, "Algebra basics", 2))
        courses.insert(course(12, "Essay writing", 2))
        courses.insert(course(13, "Not bought", 2))
        // Only 11 and 12 have orders, so course 13 must not be listed.
        orders.insert(order(1, 11))
        orders.insert(order(2, 12))

        val model = StudyViewModel()
        model.refresh()
        // await returns at its 30 s deadline without failing, leaving a stuck request to fail the
        // assertions below.
        await { model.state.value == PageListState.Success }

        val items = model.items
        // A search word row comes first and the title sits at index 2; the item at index 1 is not
        // checked.
        assertTrue(items[0] is SearchWordItem)
        assertEquals("我的课程", (items[2] as StudyTitleItem).titleInfo.title)
        assertEquals(listOf("Algebra basics", "Essay writing"), items.filterIsInstance<CourseItem>().map { it.courseInfo.title })
        // index counts course rows from 0, not adapter positions: the two courses sit after the
        // title yet get 0 and 1.
        assertEquals(listOf(0, 1), items.filterIsInstance<CourseItem>().map { it.index })
        // After this one load with both bought courses, loading more is expected to be off.
        assertFalse(model.loadMoreEnabled)

        // The list shows them: each row is made by its item's holder from its layout.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemList().apply { setNewData(items) }
        }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // An exact 1080 by 4000 measure and layout make every row get created; the layout pass is
        // what gives the list children.
        list.layout(0, 0, 1080, 4000)
        // Rows without study_course_title give null and are dropped, leaving course titles in row
        // order.
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.study_course_title_tv)?.text?.toString() }
        assertEquals(listOf("Algebra basics", "Essay writing"), titles)
        // Child 2 is the row for items[2], the title item.
        assertEquals("我的课程", list.getChildAt(2).findViewById<TextView>(R.id.studyTitleView).text.toString())
    }

    @Test
    fun coursesBoughtMeanwhileAreInsertedInTheServersOrder() {
        server.store().table("course", "course_id").insert(course(11, "Algebra basics", 2))
        server.store().table("order", "order_no").insert(order(1, 11))
        val model = StudyViewModel()
        model.refresh()
        await { model.state.value == PageListState.Success }
        // The adapter starts as the page would hold it after the first load, with Algebra basics
        // as its only course row.
        val adapter = ItemList().apply { setNewData(model.items) }

        // coming back to the page, the reloaded data lists two newly bought courses first
        val response = Gson().fromJson(JsonObject().apply {
            add("student_course", JsonObject().apply {
                add("data", JsonArray().apply {
                    listOf(course(12, "Essay writing", 2), course(13, "Geometry", 2), course(11, "Algebra basics", 2))
                        .forEach { add(JsonObject().apply { add("course_info", it) }) }
                })
            })
        }, LearnDataV2Response::class.java)
        // The response lists 12, 13, then 11, and the adapter's course rows must end in exactly
        // that order, so the row already there moves behind the new ones.
        model.applyResponseToAdapter(response, adapter)

        assertEquals(listOf("Essay writing", "Geometry", "Algebra basics"),
            adapter.items.filterIsInstance<CourseItem>().map { it.courseInfo.title })
    }

    private fun course(id: Long, title: String, type: Int) = JsonObject().apply {
        addProperty("course_id", id)
        addProperty("course_id_str", id.toString())
        addProperty("title", title)
        addProperty("course_type", type)
        addProperty("lesson_num", 3)
        addProperty("preset_lesson_num", 3)
    }

    private fun order(no: Long, courseId: Long) = JsonObject().apply {
        addProperty("order_no", no)
        addProperty("user_id", 1)
        addProperty("course_id", courseId)
        addProperty("status", 2)
    }

    /**
     * Polls done(), running posted main-looper work every 10 ms, until it is true or 30 s pass.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
