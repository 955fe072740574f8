/*
 * Downloads the update APK to a .part file, then renames it to its final name and checks its
 * signature. Status goes to an UpdateMsgHandler and the details to an app_update log event.
 * checkAndDownload and downloadPackage both run on TaskExecutor, check state and the directory,
 * and hand the work to a DownloadHelper with this object as callback. onDownloadResult picks the
 * predownload or update path pair and finishDownload verifies the file. The failure branches and
 * finishDownload both end in reportDownloadResult, which clears the manager's busy flag under a
 * lock and sends the final status.
 */
package com.bytedance.ep.m_update.download

import android.content.Context
import android.util.Log
import com.bytedance.common.utility.ApkSignatureUtils
import com.bytedance.common.utility.DigestUtils
import com.bytedance.common.utility.StringUtils
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_update.UpdateHelper
import com.bytedance.ep.m_update.UpdateManager
import com.bytedance.ep.m_update.handler.UpdateMsgHandler
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File

/**
 * 升级 APK 下载工具类，下载结果通过 DownloadCallback 回调。
 */
internal class UpdateDownloader(ctx: Context?, private val predownload: Boolean, private val handler: UpdateMsgHandler) : DownloadCallback {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Falls back to the application context when ctx is null.
     */
    private val context: Context = ctx ?: AppHolder.applicationContext
    private val downloadHelper: DownloadHelper = DownloadHelper(UpdateManager.getInstance())

    /**
     * Resolved once at construction, and the four paths below derive from it. For example, a dir
     * of /x/Download gives /x/Download/update.apk.
     */
    private val filesDir = UpdateHelper.getDownloadDir(context)
    private val updateApkPath: String = filesDir + File.separator + "update.apk"
    private val updateApkPartPath: String = filesDir + File.separator + "update.apk.part"
    private val predownloadApkPath: String = filesDir + File.separator + "predownload.apk"
    private val predownloadApkPartPath: String = filesDir + File.separator + "predownload.apk.part"

    /**
     * Written by cancel and read when the result is reported, which can happen on a TaskExecutor
     * thread.
     */
    @Volatile
    private var cancelled: Boolean = false

    fun isPredownload(): Boolean {
        return predownload
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    /**
     * The flag is set before the helper's cancel is scheduled. A failed update result reported
     * after this point therefore sends status 13 instead of 4.
     */
    fun cancel() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 17296).isSupported) {
            return
        }
        cancelled = true
        downloadHelper.scheduleCancel(context)
    }

    fun checkAndDownload() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 17291).isSupported) {
            return
        }
        TaskExecutor.getInstance().execute(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 17285).isSupported) {
                    return
                }
                // 非预下载时向 Handler 发送状态消息
                if (!isPredownload()) {
                    sendStatus(3)
                }
                // Each failed check goes straight to reportDownloadResult with a reason string,
                // which still clears the updating or pre-downloading flag. An exception passes its
                // message, which may be null.
                try {
                    if (!UpdateManager.getInstance().hasUpdate()) {
                        reportDownloadResult("checkUpdate = false")
                    } else if (!UpdateManager.getInstance().getUpdateInfoProvider().hasValidRealVersion()) {
                        reportDownloadResult("isVersionOut = false")
                    } else {
                        // 创建下载目录
                        val filesDirFile = File(filesDir)
                        // mkdirs runs only when the path is not already a directory. If the
                        // directory cannot be created, the attempt ends.
                        if (!filesDirFile.isDirectory() && !filesDirFile.mkdirs()) {
                            reportDownloadResult("can not mkdir files dir: $filesDir")
                        } else
                        // 如果 是预下载
                            if (isPredownload()) {
                                // Both modes download into a .part name in filesDir.
                                // onDownloadResult later maps the part file to its final name
                                // using the predownload flag.
                                downloadHelper.startDownload(context, UpdateManager.getInstance().getDownloadUrl(), filesDir, "predownload.apk.part", this@UpdateDownloader)
                            } else {
                                downloadHelper.startDownload(context, UpdateManager.getInstance().getDownloadUrl(), filesDir, "update.apk.part", this@UpdateDownloader)
                            }
                    }
                } catch (e: Exception) {
                    reportDownloadResult(e.message)
                }
            }
        })
    }

    /**
     * The code is sent as an empty message's what value. This class uses 3 at the start and 1, 4
     * or 13 at the end.
     */
    private fun sendStatus(status: Int) {
        if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect, false, 17292).isSupported) {
            return
        }
        handler.sendEmptyMessage(status)
    }

    /**
     * Sends 0 for a valid signature and 1 otherwise.
     */
    private fun reportSignCheckResult(success: Boolean) {
        if (PatchProxy.proxy(arrayOf(success), this, changeQuickRedirect, false, 17290).isSupported) {
            return
        }
        UpdateManager.getInstance().dispatchEvent("update_check_sign_success_rate", if (success) 0 else 1, null)
    }

    /**
     * Download path for a caller-given url. It skips the update and version checks and uses the
     * update.apk.part name.
     */
    private class DownloadRunnable(val url: String?, val owner: UpdateDownloader) : Runnable {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 17286).isSupported) {
                return
            }
            try {
                // A null or empty url is logged and reported as a failed result, which clears the
                // updating flag.
                if (url == null || url.length <= 0) {
                    Log.d("DownloadDebugPackage", "packageUrl is null or empty")
                    owner.reportDownloadResult("packageUrl is null or empty")
                } else {
                    val filesDirFile = File(owner.filesDir)
                    if (!filesDirFile.isDirectory() && !filesDirFile.mkdirs()) {
                        owner.reportDownloadResult("can not mkdir files dir: ${owner.filesDir}")
                    } else {
                        owner.downloadHelper.startDownload(owner.context,
                                url, owner.filesDir, "update.apk.part", owner)
                    }
                }
            } catch (e: Exception) {
                owner.reportDownloadResult(e.message)
            }
        }
    }

    /**
     * Queues the work on TaskExecutor and returns at once.
     */
    public fun downloadPackage(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 17294).isSupported) {
            return
        }
        TaskExecutor.getInstance().execute(DownloadRunnable(url, this))
    }

    /**
     * Chooses the final and part paths from the predownload flag fixed at construction.
     */
    override fun onDownloadResult(success: Boolean) {
        if (PatchProxy.proxy(arrayOf(success), this, changeQuickRedirect, false, 17287).isSupported) {
            return
        }
        if (predownload) {
            finishDownload(success, predownloadApkPath, predownloadApkPartPath)
        } else {
            finishDownload(success, updateApkPath, updateApkPartPath)
        }
    }

    /**
     * Deletes any previous final file first, so an old APK is not left at filePath.
     */
    private fun finishDownload(success: Boolean, filePath: String, filePartPath: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(success, filePath, filePartPath), this, changeQuickRedirect, false, 17295).isSupported) {
            return
        }
        val eventBuilder = LogEvent.EventBuilder.createWithName("app_update")
        val apkFile = File(filePath)
        apkFile.delete()
        var errorMsg: String? = null
        var md5: String? = null
        var sig: String? = null
        var isSuccess = false
        if (success) {
            val partApkFile = File(filePartPath)
            // A success without a part file sets errorMsg and skips the signature check, so no
            // sign event is sent.
            if (!partApkFile.isFile()) {
                errorMsg = filePartPath + " is not a file."
            } else {
                // The rename must succeed before the renamed file's signature is checked. If
                // either step fails, the final file is deleted and isSuccess stays false.
                if (partApkFile.renameTo(apkFile) && ApkSignatureUtils.isSignatureValid(context, filePath)) {
                    isSuccess = true
                } else {
                    apkFile.delete()
                }
                reportSignCheckResult(isSuccess)
                if (isSuccess) {
                    // Hashes are computed only for a verified APK, so md5 and sig_hash reach the
                    // event only on success.
                    md5 = DigestUtils.md5Hex(apkFile)
                    sig = DigestUtils.hashHex(ApkSignatureUtils.getSignature(filePath))
                }
            }
        }
        if (!StringUtils.isEmpty(md5)) {
            eventBuilder.addString("md5", md5)
        }
        if (!StringUtils.isEmpty(sig)) {
            eventBuilder.addString("sig_hash", sig)
        }
        reportDownloadResult(errorMsg, eventBuilder, isSuccess)

    }

    /**
     * The default builder lets early failures report with only an error message. The flag clearing
     * and the status message run while holding the manager's downloadByteInfo as a lock.
     */
    private fun reportDownloadResult(errMsg: String?, eventBuilder: LogEvent.EventBuilder = LogEvent.EventBuilder.createWithName("app_update"), isSuccess: Boolean = false) {
        if (PatchProxy.proxy(arrayOf(errMsg, eventBuilder, isSuccess), this, changeQuickRedirect, false, 17293).isSupported) {
            return
        }
        var success = isSuccess
        // success also requires update.apk to exist. For example, isSuccess true with update.apk
        // missing gives success false, so an update sends 4, or 13 if cancelled.
        success = success && File(updateApkPath).isFile
        synchronized(UpdateManager.getInstance().downloadByteInfo) {
            // A predownload only clears its flag and sends no status. An update clears the
            // updating flag and sends 1 on success, 13 after a cancel, and 4 otherwise.
            if (isPredownload()) {
                UpdateManager.getInstance().setPreDownloading(false)
            } else {
                UpdateManager.getInstance().setUpdating(false)
                if (success) {
                    sendStatus(1)
                } else {
                    sendStatus(if (isCancelled()) 13 else 4)
                }
            }
        }
        // The event records the label, error message, url and the predownload, cancel and computed
        // success flags, and flush sends it.
        eventBuilder.addString("label", "download")
        eventBuilder.addString("errorMsg", errMsg)
        eventBuilder.addString("url", UpdateManager.getInstance().getDownloadUrl())
        eventBuilder.addInt("pre", if (predownload) 1 else 0)
        eventBuilder.addInt("cancel", if (cancelled) 1 else 0)
        eventBuilder.addInt("success", if (success) 1 else 0)
        eventBuilder.flush()
        AppLogDebugUtil.sendDebugEvent("UpdateModule", "isSuccess=$success, errorMsg=$errMsg", null)
    }

}
