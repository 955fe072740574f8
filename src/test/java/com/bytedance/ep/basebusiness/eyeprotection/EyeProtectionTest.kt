/*
 * Checks that turning eye protection on and off through EyeProtectionManager changes what
 * IEyeProtectionService reports and shows or hides an overlay view in every open CommonActivity.
 * The manager and the service from ServiceManager are process-wide, so both screens the test opens
 * share the same state. The second screen is opened after activation, which shows that a screen
 * starting while the mode is on is tinted as it starts.
 */
package com.bytedance.ep.basebusiness.eyeprotection

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.uikit.service.IEyeProtectionService
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class EyeProtectionTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens a CommonActivity whose "fragment" extra names a plain Fragment, so the screen has no
     * content of its own that could hide or stand in for the overlay.
     */
    private fun startScreen(): CommonActivity = Robolectric.buildActivity(CommonActivity::class.java,
        Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup().get()

    @Test
    fun eyeProtectionTintsEveryScreenAndIsReportedToTheUiKit() {
        val service = ServiceManager.getService(IEyeProtectionService::class.java)

        val screen = startScreen()
        assertFalse(service.isEeyProtectionModeActive())
        // Before any activation the window holds no overlay view at all, so null is expected
        // rather than a hidden view.
        assertNull(screen.window.findViewById<View>(R.id.eye_protection_view))

        EyeProtectionManager.checkEyeProtectionMode(activate = true)
        assertTrue(service.isEeyProtectionModeActive())
        assertEquals(View.VISIBLE, screen.window.findViewById<View>(R.id.eye_protection_view).visibility)
        // A screen opened later is tinted as it starts.
        val next = startScreen()
        assertEquals(View.VISIBLE, next.window.findViewById<View>(R.id.eye_protection_view).visibility)

        EyeProtectionManager.checkEyeProtectionMode(activate = false)
        // The overlay is expected to be GONE only after queued main-looper work within one second
        // has run, so the test moves the clock on first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(service.isEeyProtectionModeActive())
        assertEquals(View.GONE, next.window.findViewById<View>(R.id.eye_protection_view).visibility)
    }
}
