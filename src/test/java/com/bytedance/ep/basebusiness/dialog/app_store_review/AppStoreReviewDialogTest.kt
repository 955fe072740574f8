/*
 * Shows AppStoreReviewDialog through the dialog queue on top of a bare CommonActivity. Tapping the
 * rate button should open the app's market page and close the dialog. Before the dialog is shown,
 * the package manager is taught to resolve the market intent, and any dialog left open by another
 * test is closed.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.utils.AppHolder
import com.bytedance.praisedialoglib.callback.EventSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStoreReviewDialogTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun reviewPromptIsShownAndFiveStarsOpenTheStorePage() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup().get()
        // Marks this screen as the top activity, where the queued dialog is shown.
        AppHolder.setTopActivity(screen)
        DialogQueueManager.closeDialog(null, 0) // a dialog another test left open no longer blocks the queue
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Details" }
        })

        // The praise callback is set before showing, built on the screen.
        val dialog = AppStoreReviewDialog().apply { praiseCallback = EventSender(screen) }
        dialog.showDialogByQueue()
        // Showing goes through the main looper; a second of idle lets the queue run and the
        // fragment attach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(dialog.isAdded)
        val view = dialog.requireView()
        // Confirms the rate button carries the review_rate text before it is clicked.
        assertEquals(app.getString(R.string.basebusiness_review_rate), view.findViewById<android.widget.TextView>(R.id.tv_rate).text.toString())

        view.findViewById<android.view.View>(R.id.tv_rate).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The market intent was started from the screen, so it is read from the activity's shadow
        // rather than the application's.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", opened.dataString)
        assertFalse(dialog.isAdded)
    }
}
