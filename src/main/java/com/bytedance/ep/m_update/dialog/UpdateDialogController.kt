/*
 * Builds and drives the update dialog for one activity, picking its texts from the update
 * manager's state and handling both buttons. showUpdateDialog has to run first, because it creates
 * the dialog held in the lateinit field that both listeners and startForcedDownload use. The
 * positive button installs an APK that is already downloaded, through an ACTION_VIEW intent, or
 * otherwise starts a download; for forced updates that download switches the dialog into progress
 * mode, fed by the manager's handler. Forced updates keep the dialog open after a positive click,
 * and their negative button finishes the app's tasks.
 */
package com.bytedance.ep.m_update.dialog

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.bytedance.ep.m_update.UpdateManager
import com.bytedance.ep.m_update.UpdateResources
import com.bytedance.ep.m_update.dialog.UpdateDialog.Companion.DialogParams
import com.bytedance.ep.m_update.tracking.InviteEventReporter
import com.bytedance.ep.utils.FileUriUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class UpdateDialogController(private val activity: Activity) {
    private lateinit var dialog: UpdateDialog
    private val updateManager = UpdateManager.getInstance()

    private val positiveListener = DialogInterface.OnClickListener { dialogInterface, which ->
        if (PatchProxy.proxy(arrayOf(this, dialogInterface, which), null, quickRedirect, true, 17368).isSupported) {
            return@OnClickListener
        }
        // The download is stopped on every click before the APK file is checked.
        updateManager.onDownloadStopped()
        val file = updateManager.validApkFile
        if (file != null) {
            updateManager.onDownloadFinished()

            val intent = Intent(Intent.ACTION_VIEW)
            // On N and later the receiving installer needs read permission on the Uri from
            // FileUriUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(FileUriUtils.getUri(activity, file), "application/vnd.android.package-archive")
            // NEW_TASK starts the installer in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } else {
            startForcedDownload()
        }
        // Forced updates keep the dialog up so that progress or retry stays visible.
        if (!updateManager.updateInfoProvider.isForceUpdate()) {
            dialog.dismissDialog()
        }
        InviteEventReporter.reportInvitationClick();

    }

    private val negativeListener = DialogInterface.OnClickListener { dialogInterface, which ->
        if (PatchProxy.proxy(arrayOf(this, dialogInterface, which), null, quickRedirect, true, 17369).isSupported) {
            return@OnClickListener
        }
        // The close is reported first; for a forced update the tasks are finished before the
        // dialog is dismissed through the queue.
        InviteEventReporter.reportInvitationClose();
        if (updateManager.updateInfoProvider.isForceUpdate()) {
            exitApp()
        }
        dialog.dismissDialog()
    }

    private fun exitApp() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17366).isSupported) {
            return
        }
        try {
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Every task of this app is finished; any failure is only logged.
            manager?.appTasks?.forEach {
                it.finishAndRemoveTask()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.error("Update", "exitAPP error:" + e.message)
        }
    }

    private fun startForcedDownload() {
        // Skipped while a download is shown as running; updateProgress clears the flag on failure
        // so a retry can get through.
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17367).isSupported || dialog.downloading) {
            return
        }
        updateManager.startDownload()
        // Non-forced updates get no progress view, because the positive listener dismisses the
        // dialog right after this call.
        if (updateManager.updateInfoProvider.isForceUpdate()) {
            dialog.showDownloading()
            UpdateManager.getInstance().handler.setListener {
                // Each value from the handler goes to updateProgress, where negative values mean
                // failure.
                dialog.updateProgress(it)
            }
        }
    }

    fun showUpdateDialog() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 17365).isSupported) {
            return
        }
        if (updateManager == null) {
            return
        }
        // A valid APK already on disk means the dialog only offers to install.
        val isInstallOnly = updateManager.validApkFile != null
        val forced = updateManager.updateInfoProvider.isForceUpdate()
        val message = updateManager.updateInfoProvider.getWhatsNew() ?: ""
        val installMessage = updateManager.updateInfoProvider.getAlreadyDownloadTips()
        val title = updateManager.updateInfoProvider.getUpdateTitle()
        var positiveText = UpdateResources.StringResources.update_now
        var negativeText = UpdateResources.StringResources.update_later
        // Example: forced with an APK gives install now and exit, forced without one gives
        // download now and exit, and unforced gives update now and later.
        if (forced) {
            positiveText = if (isInstallOnly) UpdateResources.StringResources.update_install_now else UpdateResources.StringResources.update_download_now
            negativeText = UpdateResources.StringResources.update_exit
        }

        dialog = UpdateDialog(
            activity, DialogParams().apply {
                iconRes = UpdateResources.DrawableResources.update_dialog_icon
                // An empty title falls back to the generic update info string.
                this.title = if (TextUtils.isEmpty(title)) activity.getString(UpdateResources.StringResources.update_info) else title
                this.message = if (isInstallOnly) installMessage else message
                this.negativeText = activity.getString(negativeText)
                this.negativeListener = this@UpdateDialogController.negativeListener
                this.positiveText = activity.getString(positiveText)
                this.positiveListener = this@UpdateDialogController.positiveListener
            })

        // Queued rather than shown at once; the show event is reported as soon as it is queued.
        dialog.showDialog()
        InviteEventReporter.reportInvitationShow()
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
