/*
 * Checks how DialogQueueManager handles an IMMEDIATE dialog with the CloseFormer strategy. A stub
 * QueuedDialog stands in for a real one: turn marks it shown, and cut hides it and reports the
 * dismissal back to the queue. The queue works through the main looper, so each enqueue is
 * followed by idling it.
 */
package com.bytedance.ep.basebusiness.dialog.inside

import android.os.Looper
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogQueueTest {

    /** A dialog that closes at once when cut and tells the queue, as a dismissed dialog does. */
    private class Shown(override val define: DialogUtils.Define) : QueuedDialog {
        override var isActive = false
        /**
         * Shows at once and returns true.
         */
        override fun turn(): Boolean {
            isActive = true
            return true
        }
        override fun cut() {
            isActive = false
            // Reporting back mirrors a real dismiss, so the queue can move on.
            DialogQueueManager.onDialogDismissed(this)
        }
    }

    @Test
    fun anImmediateDialogClosesTheOneShowingAndShowsItself() {
        // The manager is process-wide; clearing it keeps dialogs from other tests out of the way.
        DialogQueueManager.clearAll()
        val former = Shown(DialogUtils.Define(DialogUtils.Priority.Normal, DialogUtils.Strategy.QueueUp, "former"))
        DialogQueueManager.enqueue(former)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(former.isActive)

        val urgent = Shown(DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CloseFormer, "urgent"))
        DialogQueueManager.enqueue(urgent)
        shadowOf(Looper.getMainLooper()).idle()
        // The former, though queued first, is cut as the urgent one shows.
        assertFalse(former.isActive)
        assertTrue(urgent.isActive)
    }
}
