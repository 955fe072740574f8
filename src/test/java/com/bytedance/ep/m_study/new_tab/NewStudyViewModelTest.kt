/*
 * Runs NewStudyViewModel against a local ApiServer whose tables each test fills with JSON rows.
 * Before each test the server is started and its url is placed in the
 * RetrofitUtils.SERVER_URL_PROPERTY system property; after it, the property is cleared before the
 * server closes. The first test refreshes the model, polls the main looper until the state is
 * Success and checks the kinds and order of the items. It then binds those items to an ItemList in
 * a laid-out RecyclerView to read the rows. The second test calls the model's methods that rewrite
 * course rows in an existing ItemList directly, with no request.
 */
package com.bytedance.ep.m_study.new_tab

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.new_view_holder.LatelyCourseItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.LessonItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.MessageEntryItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.StudyCourseViewItem
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.LearnDataV2Response
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The study tab's list: the user's bought courses and last played lesson, from the server, shown as rows. */
@RunWith(RobolectricTestRunner::class)
class NewStudyViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theBoughtCoursesAndTheLastLessonAreListedAndShown() {
        val courses = server.store().table("course", "course_id")
        val orders = server.store().table("order", "order_no")
        courses.insert(course(11, "Algebra basics"))
        courses.insert(course(12, "Essay writing"))
        courses.insert(course(13, "Not bought"))
        // Only courses 11 and 12 have orders, both for user 1 with status 2, so "Not bought" must
        // stay out of the list.
        orders.insert(order(1, 11))
        orders.insert(order(2, 12))
        server.store().table("lesson", "lesson_id").insert(JsonObject().apply {
            addProperty("lesson_id", 21)
            addProperty("course_id", 11)
            addProperty("course_title", "Algebra basics")
            addProperty("title", "Linear equations")
            addProperty("lesson_number", 2)
            addProperty("lesson_type", 2)
            add("video", JsonObject().apply {
                addProperty("duration", 600.0)
                addProperty("width", 1280)
                addProperty("height", 720)
            })
            // The lesson was played up to 120 of the video's 600 duration.
            add("history", JsonObject().apply { addProperty("last_play_time", 120) })
        })
        // This links user 1 to lesson 21, the lesson expected as the single LessonItem.
        server.store().table("play_history", "record_id").insert(JsonObject().apply {
            addProperty("record_id", 1)
            addProperty("user_id", 1)
            addProperty("lesson_id", 21)
        })

        val model = NewStudyViewModel()
        model.refresh()
        // await gives up after 30 s without failing, so a request that never finishes shows up as
        // the assertions below failing.
        await { model.state.value == PageListState.Success }

        val items = model.items
        assertEquals("欢迎回来，继续学习吧", (items[0] as MessageEntryItem).message)
        assertEquals("Linear equations", items.filterIsInstance<LessonItem>().single().lessonInfo.title)
        // More than one LatelyCourseItem may be present; only the last one's title is checked.
        assertEquals("我的课程", items.filterIsInstance<LatelyCourseItem>().last().title)
        assertEquals(listOf("Algebra basics", "Essay writing"), items.filterIsInstance<StudyCourseViewItem>().map { it.courseInfo.title })

        // The list shows them: each row is made by its item's holder from its layout.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemList().apply { setNewData(items) }
        }
        activity.setContentView(list)
        // An exact 1080 by 6000 measure and layout make the list tall enough for every row to be
        // created and bound; without a layout pass the list has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Rows lacking the view give null and are skipped, leaving the titles in row order.
        assertEquals(listOf("Algebra basics", "Essay writing"), rows.mapNotNull { it.findViewById<TextView>(R.id.course_title)?.text?.toString() })
        assertEquals("Linear equations", rows.mapNotNull { it.findViewById<TextView>(R.id.tv_lesson_title)?.text?.toString() }.single())
    }

    @Test
    fun aShorterListOfCoursesLeavesNoOldRowsBehind() {
        // These are course rows made from a CourseInfo carrying only a title, with the other
        // constructor arguments fixed at 0, null and false.
        fun rows(vararg titles: String) = titles.map { StudyCourseViewItem(Gson().fromJson("""{"title": "$it"}""", CourseInfo::class.java), 0, null, false) }
        // Builds an ItemList as the page holds it: one LatelyCourseItem header followed by the
        // course rows.
        fun list(vararg titles: String) = ItemList().apply { setNewData(listOf(LatelyCourseItem("我的课程", selectable = true)) + rows(*titles)) }
        fun titles(adapter: ItemList) = adapter.items.filterIsInstance<StudyCourseViewItem>().map { it.courseInfo.title }
        val model = NewStudyViewModel().apply { setNewTab(true) }

        // Four studied courses give way to one bought course.
        val studied = list("A", "B", "C", "D")
        // The adapter holds four rows and one new row is given; only X remains, so shrinking the
        // list leaves none of A to D behind.
        model.replaceCachedItems(rows("X"), studied)
        assertEquals(listOf("X"), titles(studied))
        // Four bought courses give way again to the one studied course.
        val one = list("A")
        model.replaceCachedItems(rows("W", "X", "Y", "Z"), one)
        // replaceCachedItems followed by swapCachedItems on the same adapter must end with the
        // adapter's own single row A.
        model.swapCachedItems(one)
        assertEquals(listOf("A"), titles(one))
        // A reload brings one bought course where four are shown.
        val bought = list("W", "X", "Y", "Z")
        // A response with one student_course entry titled Z must leave only that row where W to Z
        // were.
        model.bindLearnData(Gson().fromJson("""{"student_course": {"data": [{"course_info": {"title": "Z"}}]}}""", LearnDataV2Response::class.java), bought)
        assertEquals(listOf("Z"), titles(bought))
    }

    private fun course(id: Long, title: String) = JsonObject().apply {
        addProperty("course_id", id)
        addProperty("course_id_str", id.toString())
        addProperty("title", title)
        addProperty("course_type", 2)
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
     * Polls done(), running posted main-looper work between checks, and returns at the 30 s
     * deadline whether or not done() became true.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
