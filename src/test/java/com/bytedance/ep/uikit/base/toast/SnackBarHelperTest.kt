/*
 * Shows a bar through SnackBarHelper.show and checks that its message view appears. One test uses
 * the content frame of a CommonActivity, the other a CoordinatorLayout placed inside that frame.
 * On the content frame it also checks that the bar leaves the view tree once its 2000 ms duration
 * is over.
 */
package com.bytedance.ep.uikit.base.toast

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.uikit.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SnackBarHelperTest {

    @Test
    fun barShowsItsMessageOnTheScreenAndTimesOut() {
        val app = RuntimeEnvironment.getApplication()
        // The "fragment" extra names a bare Fragment. It has no view of its own, so the only
        // snackBarText in the tree can come from the bar.
        val screen = Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup().get()
        val content = screen.findViewById<FrameLayout>(android.R.id.content)

        // show returns true when the bar is put up; the test expects this for a message with a
        // 2000 ms duration at the bottom.
        assertTrue(SnackBarHelper.show(content, 0, "Saved", 2000L, 0, null, 0, Gravity.BOTTOM, false, 0))
        // 500 ms of looper time lets the posted show run, so the bar's views exist when they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val text = content.findViewById<TextView>(ResourceIds.ViewIds.snackBarText)
        assertEquals("Saved", text.text.toString())
        assertTrue(text.isShown)

        // two seconds after it showed, the manager's timeout takes it off the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // A null lookup means the bar's view was removed from the tree, not just hidden.
        assertNull(content.findViewById<TextView>(ResourceIds.ViewIds.snackBarText))
    }

    @Test
    fun barShowsOnACoordinatorLayout() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup().get()
        val content = screen.findViewById<FrameLayout>(android.R.id.content)
        // The CoordinatorLayout fills the content frame and is passed as the parent, so the bar
        // has to attach under it.
        val coordinator = CoordinatorLayout(screen)
        content.addView(coordinator, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        assertTrue(SnackBarHelper.show(coordinator, 0, "Saved", 2000L, 0, null, 0, Gravity.BOTTOM, false, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val text = coordinator.findViewById<TextView>(ResourceIds.ViewIds.snackBarText)
        assertEquals("Saved", text.text.toString())
        assertTrue(text.isShown)
    }
}
