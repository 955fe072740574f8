/*
 * Opens ClassroomFeedbackActivity with a room id and an empty commonInfo extra. It checks that the
 * lag dialog fragment is not added at once, but is present after the main looper has run for 300
 * ms.
 */
package com.bytedance.ep.m_classroom.feedback.kadun

import android.content.Intent
import android.os.Looper
import com.bytedance.ep.m_classroom.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The lag feedback screen the classroom opens after a lag: it brings up the lag dialog shortly after it opens. */
@RunWith(RobolectricTestRunner::class)
class ClassroomFeedbackActivityTest {
    @Test
    fun theFeedbackScreenBringsUpTheLagDialog() {
        val controller = Robolectric.buildActivity(ClassroomFeedbackActivity::class.java,
            Intent().putExtra("roomId", "1").putExtra("commonInfo", ""))
        // The theme is set on the created but not yet started activity, because setup() runs
        // onCreate, which needs an AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        assertNull(activity.supportFragmentManager.findFragmentByTag("LagDialogFragment"))
        // Moving the looper clock forward 300 ms runs the delayed task that adds the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("LagDialogFragment"))
    }
}
