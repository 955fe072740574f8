/*
 * Keeps one FIFO queue per priority index and shows at most one outside dialog at a time. Index 0
 * is scanned first, and the default 10 is scanned last. enqueueDialog shows a dialog at once when
 * none is showing and queues it otherwise. After a close, showNextDialog walks the shared cursor
 * currentIndex upward to the first non-empty queue and tries its dialogs through showDialog. The
 * cursor resets to 0 after a success or after the walk passes the last queue.
 */
package com.bytedance.ep.basebusiness.dialog.outside

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger

/**
 * 目前仅用于业务在外层的队列管理
 *
 */
object DialogQueueManager : Application.ActivityLifecycleCallbacks {

    private const val MAX_DIALOG_NUM = 11
    private const val DEFAULT_CAPACITY = 1
    /**
     * The init loop over 1..11 adds 11 queues, so priority values 0 to 10 index a queue.
     */
    private const val MAX_CAPACITY = DEFAULT_CAPACITY + 10

    /**
     * 下标为优先级值
     * 元素为该优先级的队列
     */
    private val priorityQueues : ArrayList<PriorityDialogQueue?> = arrayListOf()

    private var currentIndex = 0

    /**
     * True from a successful show until closeDialog; while it is true, new dialogs only wait in
     * their queue.
     */
    private var dialogShowing = false

    /**
     * 默认优先级10 -> 普通队列
     */
    const val DEFAULT_PRIORITY = 10

    init {
        for(i in DEFAULT_CAPACITY..MAX_CAPACITY)
            priorityQueues.add(PriorityDialogQueue())
        AppHolder.application.registerActivityLifecycleCallbacks(this)
    }

    fun enqueueDialog(dialog: OutsideDialog?,priorityValue : Int){
        if(!dialogShowing){
            val showType = dialog?.turnToShow() ?: ShowType.Fail
            when(showType){
                ShowType.Success -> dialogShowing = true
                ShowType.Fail,ShowType.Temporary -> {
                    // Fail and Temporary keep the dialog queued and let another waiting dialog try
                    // instead; Forever drops it without queueing.
                    priorityQueues[priorityValue]?.addDialog(dialog)
                    showNextDialog()
                }
                else -> {/*Forever never show*/}
            }
        } else {
            if (priorityQueues[priorityValue] == null) {
                priorityQueues[priorityValue] = PriorityDialogQueue()
            }
            priorityQueues[priorityValue]?.addDialog(dialog)
            logWaitingDialogs()
        }
    }

    private fun showDialog(dialog: OutsideDialog) {
        when(dialog.turnToShow()){
            ShowType.Success -> {
                priorityQueues[currentIndex]?.discardDialog(dialog)
                logWaitingDialogs()
                dialogShowing = true
                // A shown dialog leaves its queue, and the next walk starts again from the top
                // priority.
                currentIndex = 0
                return
            }
            ShowType.Fail,ShowType.Temporary -> {
                priorityQueues[currentIndex]?.let { queue ->
                    val next = queue.nextDialog(dialog)
                    // Past the last dialog of this queue, the walk moves to the next priority.
                    // Dialogs that failed stay queued for a later walk.
                    if(next == null){
                        currentIndex++
                        showNextDialog()
                        return
                    }
                    showDialog(next)
                }
            }
            else -> {
                // Forever：丢弃该dialog后继续展示下一个
                priorityQueues[currentIndex]?.discardDialog(dialog)
                // The walk resumes at the next priority index, not at the next dialog in this
                // queue.
                currentIndex++
                showNextDialog()
            }
        }
    }

    fun logWaitingDialogs() {
        var result = "当前在队列中等待的dialog : \n"
        priorityQueues.forEachIndexed { index, tags ->
            if(tags?.isEmpty() == false) {
                result += "优先级为 $index -> "
                tags.forEachDialogMessage { msg ->
                    result += "$msg | "
                }
                result += "\n"
            }
        }
        AppLogger.debug("outside_classroom_dialogs", result)
    }

    fun showNextDialog() {
        // Example: with queues 0 to 9 empty and dialogs waiting at 10, currentIndex climbs from 0
        // to 10, and that queue's first dialog is tried.
        while (currentIndex < MAX_DIALOG_NUM && (priorityQueues[currentIndex] == null || (priorityQueues[currentIndex]?.isEmpty() == true))) {
            currentIndex ++
        }
        if(currentIndex < MAX_DIALOG_NUM){
            val nextDialog = priorityQueues[currentIndex]?.peekDialog()
            if (nextDialog == null){
                currentIndex ++
                showNextDialog()
            } else {
                showDialog(nextDialog)
            }
        } else {
            // 出口
            currentIndex = 0
        }
    }

    fun closeDialog(dialog: OutsideDialog?,priorityValue: Int) {
        dialogShowing = false
        dialog?.cutClose()
        // This only affects a dialog still waiting; a dialog the manager showed was already
        // discarded, or was never added.
        priorityQueues[priorityValue]?.removeDialog(dialog)
    }

    fun dismissAll() {
        // All queues are emptied before any cutClose, so no reentrant showNextDialog shows one.
        val all = priorityQueues.flatMap { queue -> generateSequence { queue?.pollDialog() }.toList() }
        all.forEach { it.cutClose() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * 任意activity销毁后，从最高优先级重新尝试展示下一个dialog
     */
    override fun onActivityDestroyed(activity: Activity) {
        // A showing dialog blocks the retry. Otherwise, dialogs that failed earlier, for example
        // because no BaseActivity was on top, get another chance.
        if (!dialogShowing) {
            currentIndex = 0
            showNextDialog()
        }
    }
}
