package com.bytedance.ep.m_classroom.stimulate.rank

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.AppHolder
import com.edu.classroom.ClassroomTestRoom.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rank rules sheet: a student in no group reads the rules without the group part, and the
 * close button takes the sheet away.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionFragmentTest {

    @Test
    fun theRulesShowWithoutTheGroupPartAndClose() {
        // a spring animation that an earlier test on this thread left running keeps the animation
        // handler (one a thread) waiting for that test's frames: the sheet's slide needs a fresh one
        Class.forName("androidx.dynamicanimation.animation.AnimationHandler").getField("sAnimatorHandler")
            .apply { isAccessible = true }.let { (it.get(null) as ThreadLocal<*>).remove() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val rules = QuestionFragment()
        rules.show(activity.supportFragmentManager, "rules")
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = rules.requireView()

        assertEquals(View.GONE, sheet.findViewById<View>(ClassroomResources.Id.tv_group_question_title).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(ClassroomResources.Id.tv_group_question_content).visibility)
        sheet.findViewById<View>(ClassroomResources.Id.iv_close).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("rules") == null }
    }
}
