/*
 * Shows two toasts through separate DefaultToastProvider instances and inspects the views added to
 * the activity's window manager shadow. After half a second only the first toast is on the window,
 * carrying its text. After three more seconds that same view is gone.
 */
package com.drariza.scene.base.toast

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drariza.scene.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * The scene's toast: shown over the activity's window for two seconds, then taken away; one at a
 * time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToastManagerTest {
    @Test
    fun toastShowsItsTextThenGoesAway() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The shadow of the activity's own window manager lists the views added to it, which is
        // where the toast is expected to appear.
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(activity.getSystemService(Context.WINDOW_SERVICE))
        // Counts the views the activity already has, so that drop(before) leaves only the views
        // added by the toasts.
        val before = windowManager.views.size

        DefaultToastProvider().show(activity, "Saved")
        DefaultToastProvider().show(activity, "Again")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val shown = windowManager.views.drop(before)
        // Exactly one new view means the second call, made while the first toast is up, added
        // nothing within those 500 ms.
        assertEquals(1, shown.size)
        assertEquals("Saved", shown[0].findViewById<TextView>(R.id.toast_text).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Checks by identity that this particular view has been removed from the window.
        assertTrue(windowManager.views.none { it === shown[0] })
    }
}
