/*
 * Drives one UpdateDialog on a Robolectric activity: parameters bound at construction, a positive
 * click, then the download states reached through showDownloading and updateProgress. Every step
 * works on the same dialog, so the order matters, since each assert depends on the state the
 * previous call left.
 */
package com.bytedance.ep.m_update.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_update.UpdateResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {

    @Test
    fun bindsParamsThenTracksDownloadProgressAndFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Records the which argument of every positive click, so the list would also show a click
        // delivered twice.
        val clicks = mutableListOf<Int>()
        val dialog = UpdateDialog(activity, UpdateDialog.Companion.DialogParams().apply {
            title = "v2"
            message = "notes"
            positiveText = "update"
            negativeText = "later"
            positiveListener = DialogInterface.OnClickListener { _, which -> clicks.add(which) }
        })
        dialog.show()
        assertTrue(dialog.isShowing)
        assertEquals("v2", dialog.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_title).text.toString())

        dialog.findViewById<View>(UpdateResources.NotificationIds.tv_update_positive).performClick()
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE), clicks)

        // From here the dialog is expected to show progress at 01%, hide the release message and
        // set downloading.
        dialog.showDownloading()
        assertTrue(dialog.downloading)
        assertEquals("已下载01%", dialog.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_progress).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(UpdateResources.NotificationIds.tv_update_message).visibility)

        // At 100 the progress bar is expected gone while the text still reads 100%.
        dialog.updateProgress(100)
        assertEquals("已下载100%", dialog.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_progress).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(UpdateResources.NotificationIds.pb_update_progress).visibility)

        // A negative progress is taken as failure: downloading clears and the positive button
        // shows the retry string.
        dialog.updateProgress(-1)
        assertFalse(dialog.downloading)
        assertEquals(activity.getString(UpdateResources.StringResources.update_retry),
            dialog.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_positive).text.toString())
    }
}
