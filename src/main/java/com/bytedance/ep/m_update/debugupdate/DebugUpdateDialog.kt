/*
 * Shows a queued dialog describing a merge request and the newest commit of each package response,
 * and lets the user download the matching Android package. The two init blocks run in order: the
 * first fills the title, content text and button labels, and the second registers a progress
 * listener on the shared UpdateManager handler and wires the buttons. showDialog hands the dialog
 * to DialogQueueManager instead of showing it, and turnToShow is what actually calls show. Closing
 * goes back through the queue, so the next dialog is shown and the updater's tasks are cancelled.
 */
package com.bytedance.ep.m_update.debugupdate

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.basebusiness.dialog.outside.OutsideDialog
import com.bytedance.ep.basebusiness.dialog.outside.ShowType
import com.bytedance.ep.m_update.UpdateManager
import com.bytedance.ep.m_update.UpdateResources
import com.bytedance.ep.m_update.debugupdate.service.MrInfoResponse
import com.bytedance.ep.m_update.debugupdate.service.MrPackageResponse
import com.bytedance.ep.m_update.handler.UpdateMsgHandler
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.DateTimeUtils

/**
 * packageResponses and mrInfo may be null, and then their sections are left out of the content
 * text; latest decides whether the confirm button offers an update or reports that the build is
 * current.
 */
class DebugUpdateDialog(
    context: Context,
    private val packageResponses: List<MrPackageResponse>?,
    private val mrInfo: MrInfoResponse?, // MR信息
    private val latest: Boolean // 是否是最新版本包
) : Dialog(context, UpdateResources.Styles.debugUpdateDialog), OutsideDialog {

    /**
     * Shared instance that starts the download and whose handler reports progress back to
     * updateProgress.
     */
    private val updater: UpdateManager = UpdateManager.getInstance()
    private var downloading = false
    /**
     * -1 means no progress has been reported yet; showDownloading treats any value at or below
     * zero as 1%.
     */
    private var progress = -1

    init {
        setContentView(UpdateResources.Layouts.debugUpdateDialog)
        val strBuilder = StringBuilder()
        // A null mrInfo skips the title and the whole header block, so the content then starts
        // with the commit lines.
        mrInfo?.let {
            findViewById<TextView>(UpdateResources.NotificationIds.title).apply {
                text = it.title
            }
            strBuilder.append("fromBranch: ${it.fromBranch}\n")
            strBuilder.append("targetBranch: ${it.targetBranch}\n")
            strBuilder.append("author: ${it.author}\n")
            strBuilder.append("is_wip: ${it.isWip}\n")
            strBuilder.append("-------------------------------\n")
        }
        packageResponses?.let {
            for (response in it) {
                // Only the first commit of the first commit group in each response is listed, and
                // a response whose chain yields null is skipped.
                val item = response.commits?.get(0)?.commits?.get(0) ?: continue
                val title = item.title ?: ""
                strBuilder.append("$title ")
                // The timestamp is in seconds and is scaled to milliseconds before formatting,
                // e.g. 1700000000 becomes 1700000000000; a missing timestamp formats as 0.
                strBuilder.append("${DateTimeUtils.formatMonthDayTime((item.timestamp?.toLong() ?: 0) * 1000)} ")
                strBuilder.append("${item.author ?: ""}\n")
            }
        }

        findViewById<TextView>(UpdateResources.NotificationIds.content).apply {
            text = strBuilder.toString()
        }

        // onUpdateClick checks latest again, so a current build shows a toast rather than starting
        // a download.
        findViewById<TextView>(UpdateResources.NotificationIds.confirmButton).apply {
            if (latest) {
                setTextColor(UpdateResources.Colors.disabledText)
                text = "已是最新"
            } else {
                setTextColor(UpdateResources.Colors.actionText)
                text = "去更新"
            }
        }
        findViewById<TextView>(UpdateResources.NotificationIds.cancelButton).apply {
            text = "取消"
        }
    }

    override fun getDialogMessage(): String {
        return "分支有新提交弹窗"
    }

    fun showDialog() {
        // The same value 1 is passed to DialogQueueManager.closeDialog when the dialog is removed.
        DialogQueueManager.enqueueDialog(this, 1)
    }

    override fun turnToShow(): ShowType {
        show()
        return ShowType.Success
    }

    /**
     * Back press and outside-touch cancel go through closeDialog, so the queue advances and the
     * updater's tasks stop, rather than a plain dismiss.
     */
    override fun cancel() = closeDialog()

    /**
     * Only dismisses the window, without touching the queue or the updater.
     */
    override fun cutClose() {
        dismiss()
    }

    /**
     * Removes this dialog from the queue before asking for the next one, then cancels the
     * updater's tasks, so closing in the middle of a download also ends it.
     */
    fun closeDialog() {
        DialogQueueManager.closeDialog(this, 1)
        DialogQueueManager.showNextDialog()
        updater.cancelTasksAndNotify()
    }

    /**
     * Runs after the first init block, so the layout is already set and the buttons can be found.
     */
    init {
        updater.handler.setListener(object : UpdateMsgHandler.ProgressListener {
            override fun onProgress(percent: Int) {
                updateProgress(percent)
            }
        })
        findViewById<TextView>(UpdateResources.NotificationIds.confirmButton).setOnClickListener {
            onUpdateClick(it)
        }
        findViewById<TextView>(UpdateResources.NotificationIds.cancelButton).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun showDownloading() {
        downloading = true
        findViewById<TextView>(UpdateResources.NotificationIds.confirmButton).setText(UpdateResources.StringResources.downloading)
        findViewById<LinearLayout>(UpdateResources.NotificationIds.progressLayout).visibility = View.VISIBLE
        // Shows at least 1% at the start, e.g. progress -1 gives "01"; %02d pads single digits to
        // two places.
        val percent = if (progress <= 0) 1 else progress
        findViewById<TextView>(UpdateResources.NotificationIds.progressText).text = "已下载${String.format("%02d", percent)}%"
    }

    /**
     * A negative percent marks failure: downloading is cleared and the confirm button shows the
     * failure text while the progress text keeps its last value. At 100 only the spinner is
     * hidden, and the progress layout stays visible.
     */
    fun updateProgress(percent: Int) {
        if (percent < 0) {
            downloading = false
            findViewById<TextView>(UpdateResources.NotificationIds.confirmButton).setText(UpdateResources.StringResources.downloadFailed)
            return
        } else {
            findViewById<TextView>(UpdateResources.NotificationIds.progressText).text = "已下载${String.format("%02d", percent)}%"
            if (percent == 100) {
                findViewById<ContentLoadingProgressBar>(UpdateResources.NotificationIds.progressBar).visibility = View.GONE
            }
        }
    }

    private fun onCancelClick(view: View) {
        closeDialog()
    }

    private fun onUpdateClick(view: View) {
        try {
            // Checks the first two entries of the first response's package list for the Android
            // project. An empty list, or a one-element list whose entry does not match, throws and
            // is handled by the catch below.
            val isStudent = packageResponses?.get(0)?.packages?.get(0)?.projectName == "ep_student_android"
            if (isStudent) { // 第一个包是安卓包
                if (!latest) {
                    showDownloading()
                    // The URL comes from packages[0], the package whose project name matched.
                    val url = packageResponses!![0].packages?.get(0)?.packageUrl
                    updater.startUpdate(url)
                } else {
                    ToastUtils.showToastWithDuration(context, "已是最新包", 1000)
                }
            } else {
                val isStudent2 = packageResponses?.get(0)?.packages?.get(1)?.projectName == "ep_student_android"
                if (isStudent2) {
                    if (!latest) {
                        showDownloading()
                        // This branch reads packages[1] of the first response, the package whose
                        // project name matched.
                        val url = packageResponses!![0].packages?.get(1)?.packageUrl
                        updater.startUpdate(url)
                    } else {
                        ToastUtils.showToastWithDuration(context, "已是最新包", 1000)
                    }
                } else {
                    // Neither of the first two packages is the Android one, so nothing is
                    // downloaded.
                    ToastUtils.showToastWithDuration(context, "更新失败，因为当前mr最新包是iOS包", 1000)
                }
            }
        } catch (e: Exception) {
            // Any exception, including index errors from the lookups above, shows an error toast
            // and closes the dialog through the queue.
            ToastUtils.showToastWithDuration(context, "error: 更新失败", 1000)
            closeDialog()
        }
    }
}
