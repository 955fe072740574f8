/*
 * Answers danmaku host queries by looking up IAccountService through ServiceManager on each call,
 * and holds no state of its own. Each proxied method returns PatchProxy's result when the proxy
 * reports isSupported and otherwise runs its body. isCommentEnabled and isReportEnabled return
 * fixed values without that check.
 */
package com.bytedance.ep.m_video_lesson.video.danmaku

import android.content.Context
import com.bytedance.ep.danmaku.api.DanmakuHost
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils as NetworkUtils

class DanmakuSupportImpl : DanmakuHost {

    override fun getPlaybackPosition(): Long {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21100)
        if (result.isSupported) {
            return result.result as Long
        }
        // Returns the current user's userId, or 0 when the account service or current user is
        // missing.
        return ServiceManager.getService(IAccountService::class.java)?.getCurUser()?.userId
            ?: 0
    }

    override fun isLoggedIn(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21101)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val accountService: IAccountService? = ServiceManager.getService(IAccountService::class.java)
        // Comparing with true turns a missing account service or null result into false.
        return accountService?.areLogin() == true
    }

    override fun isCommentEnabled(): Boolean {
        return false
    }

    override fun isVipUser(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21098)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return NetworkUtils.c(AppHolder.applicationContext)
    }

    override fun openLogin(context: Context, args: Map<String, String>?, check: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, args, check), this, changeQuickRedirect, false, 21097).isSupported) {
            return
        }
        // The check callback is passed on to ensureLogin and run from its completion lambda; if
        // the account service is missing, check is never invoked.
        ServiceManager.getService(IAccountService::class.java)?.ensureLogin(context, args) {
            check()
        }
    }

    override fun reportALog(tag: String, message: String, isReportModule: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, message, isReportModule), this, changeQuickRedirect, false, 21099).isSupported) {
            return
        }
        // isReportModule is not read; every message goes to AppLogger.debug under the given tag.
        AppLogger.debug(tag, message)
    }

    override fun isReportEnabled(): Boolean {
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
