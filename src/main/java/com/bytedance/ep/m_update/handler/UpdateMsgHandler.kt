/*
 * Turns update-flow messages into notification changes and progress callbacks on the thread that
 * created this Handler. Each message code picks a set of notification IDs to cancel, then either
 * posts a notification built by UpdateManager or calls back into UpdateManager. The raw code 5
 * carries a download percent in arg1. A single ProgressListener, set through setListener, receives
 * the reported values. No message is handled unless a NotificationManager can be obtained.
 */
package com.bytedance.ep.m_update.handler

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Message
import com.bytedance.ep.m_update.R
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The no-argument Handler constructor binds to the calling thread's Looper, so an instance must be
 * created on a thread that has one.
 */
class UpdateMsgHandler : Handler() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val MSG_DOWNLOAD_SUCCESS = 1
        const val MSG_ENCOUNTER_ERROR = 2
        const val MSG_INSTALL_ERROR = 3
        const val UPDATE_PROGRESS = 4
        const val MSG_SCHEDULE_DIALOG = 6
        const val MSG_CHECK_UPDATE_FAIL = 7
        const val MSG_CANCEL_DOWNLOAD_ERROR = 10
        const val MSG_CANCEL_INSTALL_ERROR = 11
        const val MSG_CANCEL_UPDATE_READY = 12
        const val MSG_CANCEL_PROGRESS = 13
        const val MSG_REQUEST_UPDATE_PATH = 14
    }

    private val logTag = "UpdateMsgHandler"

    /**
     * Read once at construction. If the lookup gives null, hasNotificationManager retries it
     * later.
     */
    private var notificationManager: NotificationManager? =
        AppHolder.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    private fun hasNotificationManager():Boolean{
        // When the proxy reports support, its result replaces the body below. Otherwise a null
        // manager is looked up again, so a service that was unavailable at construction can still
        // be picked up. The method returns false only if that lookup still gives null.
        val patchProxy = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 17316)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (notificationManager == null) {
            notificationManager = AppHolder.application
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        }
        return notificationManager != null
    }

    fun interface ProgressListener {
        fun onProgress(progress: Int)
    }

    /**
     * Only one listener is held: setListener replaces it, and null clears it. Callbacks run on
     * this handler's thread.
     */
    private var progressListener: ProgressListener? = null

    fun setListener(listener: ProgressListener?) {
        this.progressListener = listener
    }

    override fun handleMessage(msg: Message) {
        if (PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 17317).isSupported) {
            return
        }
        // While no manager is available, every message is dropped, including the dialog and
        // update-path ones that touch no notification.
        if(!hasNotificationManager()){
            return
        }
        when (msg.what) {
            MSG_DOWNLOAD_SUCCESS -> {
                notificationManager?.cancel(R.id.notify_download_progress)
                notificationManager?.cancel(R.id.notify_update_avail)
                notificationManager?.cancel(R.id.notify_download_fail)
                com.bytedance.ep.m_update.UpdateManager.getInstance().showUpdateNotification()
                // Success reports 100 and UPDATE_PROGRESS below reports -1, so listeners can
                // receive these values as well as the 0 to 99 percents from code 5.
                progressListener?.onProgress(100)
            }
            MSG_ENCOUNTER_ERROR -> {
                notificationManager?.cancel(R.id.notify_install_ready)
                notificationManager?.cancel(R.id.notify_download_fail)
                com.bytedance.ep.m_update.UpdateManager.getInstance().showInstallNotification()
            }
            MSG_INSTALL_ERROR -> {
                notificationManager?.cancel(R.id.notify_download_progress)
                notificationManager?.cancel(R.id.notify_download_fail)
                notificationManager?.cancel(R.id.notify_install_ready)
                notificationManager?.cancel(R.id.notify_update_avail)
                notificationManager?.notify(
                    R.id.notify_download_progress,
                    com.bytedance.ep.m_update.UpdateManager.getInstance().buildNotification(0)
                )
            }
            UPDATE_PROGRESS -> {
                notificationManager?.cancel(R.id.notify_download_progress)
                notificationManager?.cancel(R.id.notify_install_ready)
                notificationManager?.cancel(R.id.notify_update_avail)
                com.bytedance.ep.m_update.UpdateManager.getInstance().showDownloadingNotification()
                progressListener?.onProgress(-1)
            }
            // Code 5 is the percent update that UpdateProgressThread sends. arg1 is clamped into
            // 0..99, so 120 becomes 99 and -3 becomes 0, and only MSG_DOWNLOAD_SUCCESS ever
            // reports 100. The same notification ID is posted each time, so each post replaces the
            // earlier one.
            5 -> {
                val percent = when {
                    msg.arg1 < 0 -> 0
                    msg.arg1 > 99 -> 99
                    else -> msg.arg1
                }
                notificationManager?.notify(
                    R.id.notify_download_progress,
                    com.bytedance.ep.m_update.UpdateManager.getInstance().buildNotification(percent)
                )
                progressListener?.onProgress(percent)
            }
            MSG_SCHEDULE_DIALOG -> com.bytedance.ep.m_update.UpdateManager.getInstance().scheduleDelayedDialog()
            MSG_CHECK_UPDATE_FAIL -> LogHelper.debug(logTag, "from MSG_CHECK_UPDATE_FAIL")
            MSG_CANCEL_DOWNLOAD_ERROR -> notificationManager?.cancel(R.id.notify_install_ready)
            MSG_CANCEL_INSTALL_ERROR -> notificationManager?.cancel(R.id.notify_update_avail)
            MSG_CANCEL_UPDATE_READY -> notificationManager?.cancel(R.id.notify_download_fail)
            MSG_CANCEL_PROGRESS -> {
                notificationManager?.cancel(R.id.notify_download_progress)
                LogHelper.debug(logTag, "from MSG_CANCEL_PROGRESS")
            }
            MSG_REQUEST_UPDATE_PATH ->  com.bytedance.ep.m_update.UpdateManager.getInstance().handleMessage(msg)
        }
    }
}
