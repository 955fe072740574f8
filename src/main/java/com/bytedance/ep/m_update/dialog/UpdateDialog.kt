/*
 * Shows an update prompt filled from a DialogParams bundle and switches it between prompt,
 * downloading and failed states. The init block builds the views from the params and sends the two
 * button clicks to the params' listeners with BUTTON_POSITIVE or BUTTON_NEGATIVE. Display goes
 * through DialogQueueManager: showDialog enqueues the dialog, turnToShow (the OutsideDialog entry
 * point) performs the real show(), and dismissDialog closes it and lets the queue show the next
 * one. showDownloading should run before updateProgress, because it reveals the progress row that
 * updateProgress writes into.
 */
package com.bytedance.ep.m_update.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.basebusiness.dialog.outside.OutsideDialog
import com.bytedance.ep.basebusiness.dialog.outside.ShowType
import com.bytedance.ep.m_update.UpdateResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class UpdateDialog(context: Context, private val params: DialogParams) : Dialog(
    context,
    UpdateResources.StyleResources.update_dialog_style
), OutsideDialog {
    /**
     * Redirect hook checked by the dialog's own proxied methods; DialogParams has a separate one.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Text and icon values are read only once, in the dialog's init block, so later edits
         * don't reach the views; the two click listeners are looked up again on every click.
         */
        class DialogParams {
            companion object {
                @JvmField
                var quickRedirect: ChangeQuickRedirect? = null
            }

            var iconRes: Int = 0
            var title: String = ""
                set(value) {
                    // The value is stored only when the hook doesn't take over the call; the other
                    // three text setters work the same way.
                    if (!PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 17352).isSupported) {
                        field = value
                    }
                }
            var message: String = ""
                set(value) {
                    if (!PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 17354).isSupported) {
                        field = value
                    }
                }
            var positiveText: String = ""
                set(value) {
                    if (!PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 17353).isSupported) {
                        field = value
                    }
                }
            var negativeText: String = ""
                set(value) {
                    if (!PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 17355).isSupported) {
                        field = value
                    }
                }
            var positiveListener: DialogInterface.OnClickListener? = null
            var negativeListener: DialogInterface.OnClickListener? = null
            /**
             * These four can only be assigned inside DialogParams, which never does so, so they
             * keep null and false.
             */
            var cancelListener: DialogInterface.OnCancelListener? = null
                private set
            var dismissListener: DialogInterface.OnDismissListener? = null
                private set
            var cancelable: Boolean = false
                private set
            var canceledOnTouchOutside: Boolean = false
                private set
        }

    }

    /**
     * Only read by showDownloading, which shows any value of 0 or below as 1.
     */
    private var progress: Int = -1
    /**
     * True from showDownloading until updateProgress gets a negative value; the controller checks
     * it so it won't start a second download.
     */
    var downloading: Boolean = false
        private set

    fun showDialog() {
        if (!PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17356).isSupported) {
            // Queues the dialog instead of calling show() directly.
            DialogQueueManager.enqueueDialog(this, 1);
        }
    }

    fun dismissDialog() {
        if (!PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17358).isSupported) {
            // The dialog is closed through the queue before showNextDialog, so another queued
            // dialog can appear once this one is gone.
            DialogQueueManager.closeDialog(this, 1);
            DialogQueueManager.showNextDialog();
        }
    }

    override fun cutClose() {
        if (!PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17363).isSupported) {
            // Dismisses directly without telling the queue, unlike dismissDialog.
            dismiss()
        }
    }

    override fun getDialogMessage(): String {
        // Fixed label for the queue that names this dialog as the new-version prompt.
        return "发现新版本弹窗"
    }

    override fun turnToShow(): ShowType {
        // When the hook handles the call, its result is cast to ShowType and returned; otherwise
        // the dialog is shown and Success reported.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17361)
        if (result.isSupported) {
            return result.result as ShowType
        }
        show();
        return ShowType.Success;
    }

    init {
        // The layout must be set before any findViewById below, or the lookups find no views.
        setContentView(UpdateResources.LayoutResources.dialog_update)
        findViewById<ImageView>(UpdateResources.NotificationIds.iv_update_icon).setImageResource(params.iconRes)
        findViewById<TextView>(UpdateResources.NotificationIds.tv_update_title).setText(params.title)
        findViewById<TextView>(UpdateResources.NotificationIds.tv_update_message).setText(params.message)
        findViewById<TextView>(UpdateResources.NotificationIds.tv_update_positive).setText(params.positiveText)
        findViewById<TextView>(UpdateResources.NotificationIds.tv_update_negative).setText(params.negativeText)
        // The dialog itself is passed as the DialogInterface, so listeners can dismiss it.
        findViewById<TextView>(UpdateResources.NotificationIds.tv_update_positive).setOnClickListener { view ->
            onPositiveClick(this, view)
        }
        findViewById<TextView>(UpdateResources.NotificationIds.tv_update_negative).setOnClickListener { view ->
            onNegativeClick(this, view)
        }
        if (params.cancelListener != null) {
            setOnCancelListener(params.cancelListener)
        }
        if (params.dismissListener != null) {
            setOnDismissListener(params.dismissListener)
        }


        // With the default false flags, neither back nor a touch outside cancels the dialog.
        setCancelable(params.cancelable)
        setCanceledOnTouchOutside(params.canceledOnTouchOutside)
    }

    private fun onPositiveClick(dialog: DialogInterface, view: View) {
        if (!PatchProxy.proxy(arrayOf(dialog, view), null, quickRedirect, true, 17357).isSupported) {
            // A missing listener makes the click do nothing; the dialog is not dismissed here.
            params.positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }
    }

    private fun onNegativeClick(dialog: DialogInterface, view: View) {
        if (!PatchProxy.proxy(arrayOf(dialog, view), null, quickRedirect, true, 17362).isSupported) {
            params.negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }

    /**
     * Swaps the prompt for progress: the title and positive button change, the message hides and
     * the progress row shows.
     */
    fun showDownloading() {
        if (!PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17359).isSupported) {
            downloading = true
            findViewById<TextView>(UpdateResources.NotificationIds.tv_update_title).setText(UpdateResources.StringResources.update_downloading)
            findViewById<TextView>(UpdateResources.NotificationIds.tv_update_positive).setText(UpdateResources.StringResources.update_button_downloading)
            findViewById<TextView>(UpdateResources.NotificationIds.tv_update_message).visibility = View.GONE
            findViewById<LinearLayout>(UpdateResources.NotificationIds.ll_update_progress).visibility = View.VISIBLE
            // Example: progress -1 or 0 gives 1, shown as 已下载01%; %02d pads 7 to 07 and leaves 42
            // as 42.
            val tmpProgress = if (progress <= 0) 1 else progress
            findViewById<TextView>(UpdateResources.NotificationIds.tv_update_progress).setText(String.format("已下载%02d%%", tmpProgress))
        }
    }

    fun updateProgress(progress: Int) {
        if (!PatchProxy.proxy(arrayOf(progress), this, quickRedirect, false, 17360).isSupported) {
            // Any negative value means failure: clearing downloading lets the controller's
            // startForcedDownload run again, and the title and button switch to failed and retry
            // while the progress row stays visible.
            if (progress < 0) {
                downloading = false
                findViewById<TextView>(UpdateResources.NotificationIds.tv_update_title).setText(UpdateResources.StringResources.update_download_failed)
                findViewById<TextView>(UpdateResources.NotificationIds.tv_update_positive).setText(UpdateResources.StringResources.update_retry)
                return;
            }
            // Values above 100 are written as given, since %02d pads but doesn't clamp.
            findViewById<TextView>(UpdateResources.NotificationIds.tv_update_progress).setText(String.format("已下载%02d%%", progress))
            // Only exactly 100 hides the progress bar; the percentage text stays.
            if (progress == 100) {
                findViewById<ContentLoadingProgressBar>(UpdateResources.NotificationIds.pb_update_progress).visibility = View.GONE
            }
        }
    }
}
