/*
 * Sends analytics events for the invitation popup, the invitation download and APK installation
 * through LogEvent's builder, flushing each event immediately. The popup and download events
 * attach UpdateManager's downloadUrl and realVersionCode as they stand at call time. Each method
 * returns early without logging when PatchProxy reports support.
 */
package com.bytedance.ep.m_update.tracking

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_update.UpdateManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 邀测事件上报辅助类，封装事件埋点。
 */
object InviteEventReporter {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Show, click and close differ only in their event name. source defaults to "trigger" when
     * callers omit it.
     */
    fun reportInvitationShow(source: String = "trigger") {
        if (PatchProxy.proxy(arrayOf<Any>(source), this, changeQuickRedirect, false, 17315).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain("test_invitation_popup_show")
            .addString("download_url", UpdateManager.getInstance().downloadUrl)
            .addInt("version_to", UpdateManager.getInstance().realVersionCode)
            .setSource(source)
            .flush()
    }

    fun reportInvitationClick(source: String = "trigger") {
        if (PatchProxy.proxy(arrayOf<Any>(source), this, changeQuickRedirect, false, 17311).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain("test_invitation_popup_click")
            .addString("download_url", UpdateManager.getInstance().downloadUrl)
            .addInt("version_to", UpdateManager.getInstance().realVersionCode)
            .setSource(source)
            .flush()
    }

    fun reportInvitationClose(source: String = "trigger") {
        if (PatchProxy.proxy(arrayOf<Any>(source), this, changeQuickRedirect, false, 17308).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain("test_invitation_popup_close")
            .addString("download_url", UpdateManager.getInstance().downloadUrl)
            .addInt("version_to", UpdateManager.getInstance().realVersionCode)
            .setSource(source)
            .flush()
    }

    /**
     * Carries the caller's status string in place of a source.
     */
    fun reportInvitationDownload(status: String) {
        if (PatchProxy.proxy(arrayOf<Any>(status), this, changeQuickRedirect, false, 17313).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain("test_invitation_download")
            .addString("download_url", UpdateManager.getInstance().downloadUrl)
            .addInt("version_to", UpdateManager.getInstance().realVersionCode)
            .addString("status", status)
            .flush()
    }

    /**
     * Records only the status code, with no URL or version. UpdateNotifier sends 1 after launching
     * the installer and 2 when that path throws.
     */
    fun reportInstallStatus(status: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(status), this, changeQuickRedirect, false, 17314).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain("test_apk_install_status")
            .addInt("status", status)
            .flush()
    }
}
