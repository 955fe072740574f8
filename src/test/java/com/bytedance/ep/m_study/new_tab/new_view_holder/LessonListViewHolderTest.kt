/*
 * Binds one LessonListItem holding five cells into an ItemList inside a RecyclerView, lays out the
 * outer list and then the nested strip found in its row, and reads the strip's items and shown
 * titles. It then scrolls the strip to its last card and feeds a hand-built leftward drag to
 * load_more_layout, expecting LiveStudyActivity to be started from the host.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.LiveStudyActivity
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.keva.Keva
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The study tab's learning strip: at most four lesson cards, the one on air marked; pulled left, it opens all the lessons. */
@RunWith(RobolectricTestRunner::class)
class LessonListViewHolderTest {

    @Test
    fun theStripShowsFourLessonsAndAPullOpensThemAll() {
        // the study tab's stored server time, which an earlier test's response may have left behind
        Keva.getRepo("repo_study").storeLong("current_server_time", System.currentTimeMillis())
        // Five cells are built, Lesson 2 with room_status 3 and the rest with 1; joinToString's
        // default ", " separates them inside the brackets.
        val cells: List<Cell> = Gson().fromJson(
            "[" + (1..5).joinToString { cell("Lesson $it", if (it == 2) 3 else 1) } + "]",
            object : TypeToken<List<Cell>>() {}.type
        )

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemList().apply { setNewData(listOf(LessonListItem(cells))) }
        }
        activity.setContentView(list)
        layout(list, 2000)

        val row = list.getChildAt(0)
        val strip = row.findViewById<RecyclerView>(R.id.lesson_recycler_view)
        // The nested strip is measured and laid out on its own at the same width, so its cards
        // exist as child views before they are read.
        layout(strip, 2000)
        // Five cells went in, so reading four items here shows the strip's cap.
        val cards = (strip.adapter as ItemList).items.map { it as CourseItem }
        assertEquals(listOf("Lesson 1", "Lesson 2", "Lesson 3", "Lesson 4"), cards.map { it.lessonInfo.title })
        // only the lesson on air can be entered from its card
        assertEquals(listOf(false, true, false, false), cards.map { it.isHighlighted })
        val shown = (0 until strip.childCount).map { strip.getChildAt(it).findViewById<TextView>(R.id.modules_study_tv_live_course_title).text.toString() }
        assertEquals(listOf("Lesson 1", "Lesson 2", "Lesson 3", "Lesson 4"), shown)

        // At the strip's end, a long pull to the left opens the live lessons page with all five.
        strip.scrollToPosition(3)
        // A fresh layout pass applies the scroll to position 3, the fourth and last card.
        layout(strip, 2000)
        val pull = row.findViewById<View>(R.id.load_more_layout)
        val start = SystemClock.uptimeMillis()
        // Every event shares downTime start, y 50 and metaState 0, while its eventTime is the
        // current uptime.
        fun touch(action: Int, x: Float) = pull.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, 50f, 0))
        touch(MotionEvent.ACTION_DOWN, 1900f)
        // After the down at 1900, moves come at 1880, 1820 and on in 60 px steps down to 140,
        // thirty in all; with the up at 100 the pull spans 1800 px.
        for (x in 1880 downTo 100 step 60) touch(MotionEvent.ACTION_MOVE, x.toFloat())
        touch(MotionEvent.ACTION_UP, 100f)
        // The safe calls turn a missing start into a mismatch against null rather than a crash.
        assertEquals(LiveStudyActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /**
     * Measures at exact width with height at most 4000, then lays the view out at whatever height
     * was measured.
     */
    private fun layout(view: View, width: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, width, view.measuredHeight)
    }

    private fun cell(title: String, roomStatus: Int) =
        """{"lesson_info": {"title": "$title", "room_status": $roomStatus, "course_id": 9, "main_teacher": {"name": "Ann"}},
            "course_info": {"course_id": 9, "title": "Course"}}"""
}
