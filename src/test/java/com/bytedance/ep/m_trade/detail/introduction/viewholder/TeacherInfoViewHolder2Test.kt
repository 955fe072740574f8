/*
 * Renders the teacher info item with two teachers, Wang with an intro and Li without, and checks
 * the intro lines and the tap on a teacher. The item's nested teacher list holds one cell per
 * teacher. The second cell shows the placeholder string instead of an empty intro. Clicking the
 * first teacher's view starts an activity whose intent carries the route /teacher/profile and a
 * params map with teacher_id "7".
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.introduction.view.TeacherInfoView
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.uikit.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeacherInfoViewHolder2Test {

    class Screen : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun theTeacherCardsShowTheirIntrosAndATapOpensTheTeachersProfile() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val list = RecyclerView(screen).apply {
            layoutManager = LinearLayoutManager(screen)
            adapter = ItemList().apply {
                // uidStr "7" is the value the profile params carry, and it matches the numeric uid
                // 7.
                append(TeacherInfoItem2(listOf(
                    User(uid = 7L, uidStr = "7", name = "Wang", intro = "Ten years of maths"),
                    User(uid = 8L, uidStr = "8", name = "Li"))))
            }
        }
        screen.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        // The item's first child holds the nested list; its cells exist because the idle above let
        // both lists lay out.
        val teachers = list.getChildAt(0).findViewById<RecyclerView>(R.id.trade_teacher_info_list)
        val first = teachers.getChildAt(0)
        assertEquals("Ten years of maths", first.findViewById<TextView>(R.id.trade_teacher_info_tv_intro).text.toString())
        // a teacher without an intro shows the placeholder, since another teacher has one
        assertEquals(app.getString(R.string.trade_teacher_intro_placeholder),
            teachers.getChildAt(1).findViewById<TextView>(R.id.trade_teacher_info_tv_intro).text.toString())

        first.findViewById<TeacherInfoView>(R.id.trade_teacher_info_view).performClick()
        // The intent is read straight after the click with no looper idle in between.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals("/teacher/profile", intent.getStringExtra("route"))
        // The params extra is read back as a serialized Map keyed by teacher_id.
        assertEquals("7", (intent.getSerializableExtra("params") as Map<*, *>)["teacher_id"])
    }
}
