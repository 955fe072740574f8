/*
 * Checks LiveStudyActivity as the study tab opens it. A server time is stored under
 * current_server_time in the repo_study store, three lesson cells are parsed from JSON, the
 * launcher is run from a plain host activity, and the page is built from the intent Robolectric
 * recorded. The page's RecyclerView is then measured and laid out at a fixed size so its rows are
 * bound, and their titles, living markers and teacher name are read.
 */
package com.bytedance.ep.m_study.new_tab

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_study.R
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

@RunWith(RobolectricTestRunner::class)
class LiveStudyActivityTest {

    @Test
    fun theLiveLessonsAreListedAndTheOneOnAirIsHighlighted() {
        // The server's time, saved by the study tab: 10:00 of a day, in millis.
        val now = 1_700_000_000_000L
        Keva.getRepo("repo_study").storeLong("current_server_time", now)
        // Times in the cells are in seconds, hence now / 1000. The lessons start 2 h (7200 s), one
        // day (86400 s) and two days (172800 s) after the stored time, and each ends 3600 s later.
        val cells: List<Cell> = Gson().fromJson(
            "[${cell("Algebra live", 1, now / 1000 + 7200)}, ${cell("Essay live", 3, now / 1000 + 86400)}, " +
                "${cell("Chess live", 1, now / 1000 + 172800)}]",
            object : TypeToken<List<Cell>>() {}.type
        )

        // The study tab opens the page with its cells; the second one's room is teaching now.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveStudyActivity.launcher.launch(host, cells)
        // The launcher only starts the activity, so its intent is taken back here and the page
        // receives whatever the launcher put in it.
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(LiveStudyActivity::class.java, intent).setup().get()

        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertEquals(3, list.adapter!!.itemCount)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.modules_study_tv_live_course_title).text.toString() }
        assertEquals(listOf("Algebra live", "Essay live", "Chess live"), titles)
        val living = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.modules_study_lottie_living).visibility }
        // Only the cell built with room_status 3 is expected to show the living marker.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), living)
        assertEquals("Ann", list.getChildAt(1).findViewById<TextView>(R.id.modules_study_tv_teacher_name).text.toString())
    }

    private fun cell(title: String, roomStatus: Int, start: Long) =
        """{"lesson_info": {"title": "$title", "room_status": $roomStatus, "start_time": $start, "end_time": ${start + 3600},
            "course_id": 9, "main_teacher": {"name": "Ann"}}, "course_info": {"course_id": 9, "title": "Course"}}"""
}
