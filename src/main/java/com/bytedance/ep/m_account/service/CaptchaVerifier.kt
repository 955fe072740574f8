/*
 * Starts a com.bytedance.bdturing verification on the topmost activity and reports the result
 * through the caller's callback. It first sets device and install ids on the object from b_2.a(),
 * then builds a task from the user id and url. VerifyCallback relays the outcome by calling a() or
 * b() on the caller's callback. It then calls b() on the object from b_2.a().
 */
package com.bytedance.ep.m_account.service

import android.content.Context
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.m_account.manager.AccountManager
import com.bytedance.ep.utils.AppHolder
import org.json.JSONObject

class CaptchaVerifier : com.ss.android.account.a.a_2() {
    override fun a(context: Context): Boolean {
        return true
    }

    override fun a(type: Int, url: String?, verifyCallback: com.ss.android.account.a.b_2.a_2?) {
        // With no activity on top, it returns without ever calling the callback.
        val activity = AppHolder.getTopActivity() ?: return
        val verify = com.bytedance.bdturing.b_2.a()
        // A missing applog service gives empty ids rather than null.
        val deviceId = AppLogServiceLocator.getService()?.getDeviceId() ?: ""
        val installId = AppLogServiceLocator.getService()?.getInstallId() ?: ""
        // An id of zero or below becomes null rather than the text "0".
        val loginUserId = AccountManager.getLoginUser().userId.takeIf { it > 0 }?.toString()

        verify.c()?.apply {
            setDeviceId(deviceId)
            setInstallId(installId)
        }

        val verifyTask = com.bytedance.bdturing.verify.a.l(loginUserId, url)
        // Wraps the nullable callback, so a null one still lets the flow run and finish.
        val verifyCallback = VerifyCallback(verifyCallback)
        verify.a(activity, verifyTask, verifyCallback)
    }

    class VerifyCallback(private val verifyCallback: com.ss.android.account.a.b_2.a_2?) : com.bytedance.bdturing.c_2 {
        override fun a(code: Int, extraData: JSONObject?) {
            verifyCallback?.a()
            com.bytedance.bdturing.b_2.a().b()
        }

        override fun b(code: Int, extraData: JSONObject?) {
            verifyCallback?.b()
            com.bytedance.bdturing.b_2.a().b()
        }
    }
}
