/*
 * Binds items into an ItemList inside a RecyclerView laid out at 1080 by 4000 and reads the text
 * its rows show. The first test pairs a LatelyCourseItem header with a StudyCourseViewItem. It
 * registers a MyCourseListener in a DependencyContainer that records which switch the header
 * calls, then clicks the purchase switch and the title tag. The second test shows a single
 * CellItem made from a goods cell.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.LiveStudyActivity
import com.bytedance.ep.m_study.new_tab.listener.MyCourseListener
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.CellExtra
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The study list's rows: a course's progress and last study, the title's study/purchase switch and its way to the live lessons, a goods cell. */
@RunWith(RobolectricTestRunner::class)
class StudyCourseRowsTest {

    @Test
    fun theRowsShowTheCourseAndTheTitleSwitchesTheList() {
        // progress 2550 is expected as 25%, a hundredth of it with the fraction dropped. The count
        // shown is lesson_num 12, not preset_lesson_num 10.
        val course = Gson().fromJson(
            """{"course_id_str": "9", "title": "Algebra", "lesson_num": 12, "preset_lesson_num": 10, "bought_long_time": true,
                "main_teacher": {"name": "Ann"}, "learning_progress": {"progress": 2550}}""",
            CourseInfo::class.java
        )
        // last_studied_time is in seconds, set three days of 86400 s back, which the row should
        // show as three days ago.
        val extra = Gson().fromJson("""{"last_studied_time": ${System.currentTimeMillis() / 1000 - 3 * 86400}}""", CellExtra::class.java)
        // One empty Cell is given to the header; its tag later opens the live lessons with these
        // cells.
        val cells = listOf(Cell())
        val switched = mutableListOf<String>()
        // The listener is registered under its interface class, and each callback appends a marker
        // so the test can see which one ran.
        val dependency = DependencyContainer().apply {
            register(MyCourseListener::class.java, object : MyCourseListener {
                override fun clickMyCourseLatelyBuy() { switched.add("buy") }
                override fun clickMyCourseLatelyStudy() { switched.add("study") }
            })
        }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemList(dependency).apply {
                setNewData(listOf(
                    LatelyCourseItem("All courses", tagVisible = true, selectable = true, selected = true, cells = cells),
                    StudyCourseViewItem(course, 0, extra, false)
                ))
            }
        }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // An exact size and a layout pass make both rows get created; without them the list has no
        // children.
        list.layout(0, 0, 1080, 4000)

        // Child 0 is the header, so the course row is child 1.
        val row = list.getChildAt(1)
        fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("Algebra", text(row, R.id.course_title))
        assertEquals("Ann", text(row, R.id.author_name))
        assertEquals("已学25%", text(row, R.id.study_progress))
        assertEquals("共12节", text(row, R.id.total_lesson_count))
        assertEquals("3天前学过", text(row, R.id.course_expire_tips))

        // The title: the study list is marked; a tap on the purchases marks them and tells the page.
        val title = list.getChildAt(0)
        // a tap counts once the clock is past the rows' double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("All courses", text(title, R.id.lately_cell_title))
        title.findViewById<View>(R.id.lately_cell_buy_record).performClick()
        assertEquals(listOf("buy"), switched)
        // The purchase switch keeps the selected state after its click.
        assertEquals(true, title.findViewById<View>(R.id.lately_cell_buy_record).isSelected)

        // Its tag opens the live lessons with the title's cells.
        title.findViewById<View>(R.id.lately_cell_title_tag).performClick()
        // nextStartedActivity is read without a safe call, so if nothing started the test fails
        // with a null dereference.
        assertEquals(LiveStudyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aGoodsRowShowsItsCell() {
        // Price 1250 is expected as 12.50元, that is in hundredths, and the learner count 20 as
        // total_stock 30 minus available_stock 10.
        val cell = Gson().fromJson(
            """{"goods": {"title": "Geometry", "sku_list": [{"price": 1250}], "stock_info": {"total_stock": 30, "available_stock": 10}}}""",
            Cell::class.java
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // An empty DependencyContainer is enough for a goods row here.
            adapter = ItemList(DependencyContainer()).apply { setNewData(listOf(CellItem(cell))) }
        }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        val row = list.getChildAt(0)
        assertEquals("Geometry", row.findViewById<TextView>(R.id.tvGoodTitle).text.toString())
        assertEquals("12.50元", row.findViewById<TextView>(R.id.tvGoodPrice).text.toString())
        assertEquals("20人在学", row.findViewById<TextView>(R.id.tvStudyNum).text.toString())
    }
}
