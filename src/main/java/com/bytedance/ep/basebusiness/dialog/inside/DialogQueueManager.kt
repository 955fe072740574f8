/*
 * Keeps one process-wide queue of dialogs waiting to show and a list of those on screen. Dialogs
 * go in through enqueue, and a dismissal comes back through onDialogDismissed. Both post message
 * 83, and handleMsg turns that message into one showNext pass, which picks the head by priority
 * and applies its strategy. Window flags collected here are read by QueuedDialogFragment when each
 * dialog window is created.
 */
package com.bytedance.ep.basebusiness.dialog.inside

import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils.Strategy.CloseFormer
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils.Strategy.Continuous
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils.Strategy.CoverFormer
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils.Strategy.JumpQueue
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils.Strategy.QueueUp
import com.bytedance.ep.utils.logging.AppLogger
import java.util.ArrayList
import java.util.PriorityQueue

object DialogQueueManager : WeakHandler.IHandler {
    /**
     * The head is the dialog whose priority compares lowest. On equal priority, compareDialogs
     * puts JumpQueue ahead of QueueUp; other ties have no fixed order, since PriorityQueue is not
     * first-in-first-out among equal elements.
     */
    private val dialogQueue: PriorityQueue<QueuedDialog> = PriorityQueue(11, ::comparePriority)

    private val showingDialogs: ArrayList<QueuedDialog> = arrayListOf()

    private val handler: WeakHandler = WeakHandler(this)

    private var windowFlags: ArrayList<Int> = arrayListOf()

    fun getWindowFlags(): ArrayList<Int> {
        return windowFlags
    }

    /**
     * Posts only when no message 83 is pending. Several enqueues in a row therefore cause a single
     * showNext pass.
     */
    private fun scheduleNext() =
        if (!handler.hasMessages(83)) handler.sendEmptyMessage(83) else null

    private fun describeQueues() =
        "\ndialogQueue { ${dialogQueue.joinToString(transform = { "[${it.define}, isActive = ${it.isActive}]" })} }" +
                "\nshowingDialogs { ${showingDialogs.joinToString(transform = { "[${it.define}, isActive = ${it.isActive}]" })} }"

    /**
     * The showing list is emptied before the copies are cut, so onDialogDismissed finds nothing to
     * remove and does not schedule another pass. The pending message is removed last.
     */
    fun clearAll() {
        dialogQueue.clear()
        windowFlags.clear()
        val showing = ArrayList(showingDialogs)
        showingDialogs.clear()
        showing.forEach { it.cut() }
        handler.removeMessages(83)
    }

    private fun showNext() {
        AppLogger.debug("QueuedDialogManager", "next: context => ${describeQueues()}")
        // Dialogs that were detached or removed without a dismissal are pruned here, so they
        // cannot block the head.
        showingDialogs.removeAll { !it.isActive }
        val head = dialogQueue.peek() ?: return
        val priority = head.define.priority

        if (priority == DialogUtils.Priority.IMMEDIATE) {
            dialogQueue.poll()
            when (head.define.strategy) {
                // If turn fails, the head has already been polled and is dropped; the recursive
                // call then tries the next head.
                CoverFormer -> showingDialogs.apply { if (head.turn()) add(head) else showNext() }
                CloseFormer -> with(showingDialogs) {
                    // Cut from a copy: a cut may call back into onDialogDismissed and change the list.
                    ArrayList(this).forEach { it.cut() }
                    if (head.turn()) add(head) else showNext()
                }
                else -> return
            }
            return
        }

        // A Continuous dialog on screen yields when its priority compares greater than or equal to
        // the head's. For example, with showing priority 2 and head priority 1, the showing dialog
        // is cut and queued again, to return after the head.
        val wait = arrayListOf<QueuedDialog>()
        showingDialogs.forEach {
            if (it.define.strategy == Continuous && it.define.priority >= head.define.priority) {
                wait.add(it)
            }
        }
        wait.forEach {
            it.cut()
            showingDialogs.remove(it)
            dialogQueue.add(it)
        }
        // If anything is still on screen, the head stays queued until a dismissal calls
        // onDialogDismissed and schedules another pass.
        if (showingDialogs.isEmpty()) {
            dialogQueue.poll()
            showingDialogs.apply { if (head.turn()) add(head) else showNext() }
        }
    }

    /**
     * Duplicates are ignored, so each flag is added once to every window created after this call.
     */
    fun addWindowFlag(flag: Int) {
        if (!windowFlags.contains(flag)) windowFlags.add(flag)
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == 83) {
            showNext()
        }
    }

    /**
     * Only a dialog that was in the showing list triggers a new pass; a repeated or unknown
     * dismissal returns null and does nothing.
     */
    fun onDialogDismissed(dialog: QueuedDialog) =
        if (showingDialogs.remove(dialog)) scheduleNext() else null

    fun enqueue(dialog: QueuedDialog?) {
        if (dialog == null) return
        // The same dialog, compared by equals, is not queued twice.
        if (dialogQueue.contains(dialog)) return
        dialogQueue.offer(dialog)
        scheduleNext()
    }

    @JvmStatic
    private fun comparePriority(first: QueuedDialog, second: QueuedDialog): Int {
        return compareDialogs(first, second)
    }

    /**
     * Example: two dialogs with equal priority, first QueueUp and second JumpQueue, give 1, so the
     * JumpQueue dialog is ordered first.
     */
    private fun compareDialogs(first: QueuedDialog, second: QueuedDialog): Int {
        val priorities = first.define.priority.compareTo(second.define.priority)
        return if (priorities != 0) priorities
        else when {
            first.define.strategy == QueueUp && second.define.strategy == JumpQueue -> 1
            first.define.strategy == JumpQueue && second.define.strategy == QueueUp -> -1
            else -> 0
        }
    }
}
