/*
 * Runs one file download through the socialbase Downloader and turns its listener events into a
 * boolean result for a DownloadCallback, plus timing and event reports. startDownload checks its
 * inputs, builds the request and keeps the returned id in downloadId. The success, failure and
 * cancel events reset that id to 0, set succeeded and call the callback. scheduleCancel passes the
 * stored id to the downloader on a TaskExecutor thread, and progress values go to the owning
 * UpdateManager.
 */
package com.bytedance.ep.m_update.download

import android.content.Context
import android.text.TextUtils
import com.bytedance.ep.m_update.UpdateManager
import com.bytedance.ep.m_update.tracking.InviteEventReporter
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import org.json.JSONObject

class DownloadHelper(private val updateHelper: UpdateManager) {

    /**
     * Volatile because scheduleCancel reads it on a TaskExecutor thread while listener callbacks
     * write it.
     */
    @Volatile
    private var downloadId: Int = 0
    private var succeeded: Boolean = false
    private var callback: DownloadCallback? = null
    /**
     * Set in onPrepare, so download_time spans prepare to outcome. It stays 0 if no prepare event
     * arrived.
     */
    private var startTime: Long = 0
    /**
     * When true, the next progress event records a failed outcome and passes downloadId to the
     * downloader instead of forwarding progress.
     */
    private var userCancelled = false

    fun getUpdateHelper(): UpdateManager {
        return updateHelper
    }

    /**
     * d.downloadId is read when the task runs, so an id already reset to 0 by a finished download
     * is what gets passed.
     */
    private fun cancelDownloadTask(context: Context, d: DownloadHelper) {
        if (PatchProxy.proxy(arrayOf(context, d), null, changeQuickRedirect, true, 17303).isSupported) {
            return
        }
        Downloader.getInstance(context).b(d.downloadId)
    }

    /**
     * Dispatches the elapsed time under the event name shown, with value 1 for success and 0
     * otherwise. An Exception while building or dispatching is swallowed, so tracking does not
     * break the listener flow.
     */
    private fun trackUpdateOutcome(success: Boolean) {
        if (PatchProxy.proxy(arrayOf(success), this, changeQuickRedirect, false, 17304).isSupported) {
            return
        }
        try {
            // download_time is now minus startTime. For example, prepare at 1000 ms and an outcome
            // at 4500 ms gives 3500.
            val eventParam = JSONObject()
            // 总下载时间
            eventParam.put("download_time", System.currentTimeMillis() - startTime)
            UpdateManager.getInstance().dispatchEvent("update_failed", if (success) 1 else 0, eventParam)
        } catch (e: Exception) {
            // ignore
        }

    }

    /**
     * Captures this helper and defers the work to a TaskExecutor thread, so the caller returns at
     * once.
     */
    fun scheduleCancel(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 17306).isSupported) {
            return
        }
        val d = this
        TaskExecutor.getInstance().execute(Runnable { cancelDownloadTask(context, d) })
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        private fun onUpdateOutcome(downloadHelper: DownloadHelper, success: Boolean) {
            if (PatchProxy.proxy(arrayOf(downloadHelper, success), null, changeQuickRedirect, true, 17307).isSupported) {
                return
            }
            downloadHelper.trackUpdateOutcome(success)
        }
    }

    /**
     * A second call replaces downloadId, so scheduleCancel then acts on the newer request. Each
     * listener still reports to the callback passed with its own call.
     */
    fun startDownload(context: Context, url: String, filePath: String, fileName: String, callback: DownloadCallback?) {
        if (PatchProxy.proxy(arrayOf(context, url, filePath, fileName, callback), this, changeQuickRedirect, false, 17305).isSupported) {
            return
        }

        AppLogDebugUtil.logDebug("UpdateModule", "downloadFile start, url = $url, filePath = $filePath, packageName=$fileName,time = ${System.currentTimeMillis()}")

        // An empty url, directory or name reports a failed result to the callback and returns.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            AppLogDebugUtil.logDebug("UpdateModule", "downloadFile fail, errorMsg = checkParams failed")
            callback?.onDownloadResult(false)
            return
        }

        this.callback = callback
        // Builds the request from the url, directory, file name, the value 3 and the listener
        // below, and stores the id returned by the final call.
        this.downloadId = Downloader.with(context)
                .c(url)
                .d(filePath)
                .a(fileName)
                .a(3)
                .b(object : DownloadListenerAdapter() {
                    override fun onStart(downloadInfo: DownloadInfo?) {
                        if (PatchProxy.proxy(arrayOf(downloadInfo), this, changeQuickRedirect, false, 17302).isSupported) {
                            return
                        }
                        super.onStart(downloadInfo)
                        InviteEventReporter.reportInvitationDownload("start")
                    }

                    override fun onPrepare(downloadInfo: DownloadInfo?) {
                        if (PatchProxy.proxy(arrayOf(downloadInfo), this, changeQuickRedirect, false, 17297).isSupported) {
                            return
                        }
                        super.onPrepare(downloadInfo)
                        // Timing starts at prepare rather than at start.
                        startTime = System.currentTimeMillis()
                        InviteEventReporter.reportInvitationDownload("prepare")

                    }

                    override fun onProgress(downloadInfo: DownloadInfo?) {
                        if (PatchProxy.proxy(arrayOf(downloadInfo), this, changeQuickRedirect, false, 17298).isSupported) {
                            return
                        }
                        if (downloadInfo == null) {
                            return
                        }
                        // On this user-cancel path the outcome is tracked as false and downloadId
                        // is passed to the downloader, but the callback is not called.
                        if (userCancelled) {
                            succeeded = false
                            onUpdateOutcome(this@DownloadHelper, false)
                            Downloader.getInstance(context).b(downloadId)
                            AppLogDebugUtil.logDebug("UpdateModule", "download file canceled by user")
                        } else {
                            updateHelper.setTimeLimits(downloadInfo.curBytes, downloadInfo.totalBytes)
                        }
                    }

                    override fun onSuccessed(downloadInfo: DownloadInfo?) {
                        if (PatchProxy.proxy(arrayOf(downloadInfo), this, changeQuickRedirect, false, 17299).isSupported) {
                            return
                        }
                        super.onSuccessed(downloadInfo)
                        // Resetting the id to 0 means a later scheduleCancel passes 0.
                        downloadId = 0
                        succeeded = true
                        // Tracking runs before the callback, so the outcome event is already
                        // dispatched if the callback throws.
                        onUpdateOutcome(this@DownloadHelper, true)
                        // This callback is the startDownload parameter captured by the listener,
                        // not the field, so each request reports to the callback it was started
                        // with.
                        callback?.onDownloadResult(true)

                        InviteEventReporter.reportInvitationDownload("success")
                    }

                    override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
                        if (PatchProxy.proxy(arrayOf(downloadInfo, baseException), this, changeQuickRedirect, false, 17301).isSupported) {
                            return
                        }
                        super.onFailed(downloadInfo, baseException)
                        // Same order as success: reset the id, track false, then notify. The
                        // exception goes to ensureNotReachHere last, after the fail report.
                        downloadId = 0
                        succeeded = false
                        onUpdateOutcome(this@DownloadHelper, false)
                        callback?.onDownloadResult(false)

                        InviteEventReporter.reportInvitationDownload("fail")
                        EnsureManager.ensureNotReachHere(baseException)
                    }

                    // Unlike failure, cancel does not call onUpdateOutcome, so no download_time
                    // event is dispatched.
                    override fun onCanceled(downloadInfo: DownloadInfo?) {
                        if (PatchProxy.proxy(arrayOf(downloadInfo), this, changeQuickRedirect, false, 17300).isSupported) {
                            return
                        }
                        super.onCanceled(downloadInfo)
                        // Cancel logs an event and reports an unsuccessful result to the callback.
                        downloadId = 0
                        succeeded = false
                        callback?.onDownloadResult(false)
                        InviteEventReporter.reportInvitationDownload("cancel")
                    }

                }).p()
    }
}
