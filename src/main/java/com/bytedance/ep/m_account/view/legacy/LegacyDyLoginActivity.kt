/*
 * Runs a login screen that offers Douyin authorization, a switch to mobile login and a back exit,
 * and each exit ends in finishWithLoginResult. onCreate copies the launch extras into
 * AccountTracker and loginBusy, wires the views and reports a notify event. The Douyin button
 * first requires the agreement checkbox, then authorizeLogin calls platformAuth. Its callback goes
 * either to onLoginSuccess, which reports, checks in and finishes with true, or to onLoginError.
 * onLoginError reports the failure and then, by response code, may show a dialog or open the bind
 * screen.
 */
package com.bytedance.ep.m_account.view.legacy

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.m_account.AccountResources
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.view.platform.DouyinLoginPlatform
import com.bytedance.ep.m_account.view.platform.LoginResult
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.ep.utils.AppUtils
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class LegacyDyLoginActivity : BaseLegacyAccountActivity() {
    override fun getContentLayoutId() = AccountResources.Layout2.activity_legacy_dy_login

    /**
     * One platform instance per activity, and only authorizeLogin uses it.
     */
    private val platformAuth = DouyinLoginPlatform()

    /**
     * Reports the notify event through onLoginHook before finishing with false, the same as the
     * back icon in initView.
     */
    override fun onBackPressed() {
        onLoginHook()
        finishWithLoginResult(false)
    }

    /**
     * Returns false when the check view is missing or unchecked, so a missing view blocks direct
     * login and the privacy dialog is shown instead.
     */
    private fun isAgreementChecked(): Boolean {
        val uncheck = findViewById<CheckImageView>(AccountResources.Id.iv_agreement_check)
        return uncheck?.isChecked() ?: false
    }

    private fun authorizeLogin() {
        // is_native is 1 when AppUtils reports the aweme app installed, otherwise 0;
        // onLoginSuccess and onLoginError compute it the same way.
        AccountTracker.reportLoginSubmit(mapOf(
            "trigger" to "user",
            "login_method" to "douyin",
            "is_native" to if (AppUtils.isAwemeInstalled(this)) 1 else 0,
        ))
        // The callback's isUserApiSuccess alone picks the path, so an authorize failure and a user
        // API failure both reach onLoginError.
        platformAuth.authorizeLogin(this) {
            if (it.isUserApiSuccess) {
                onLoginSuccess(it)
            } else {
                onLoginError(it)
            }
        }
    }

    /**
     * trigger becomes "auto" only when loginBusy is true, which onCreate takes from the
     * isAutoTrigger extra; the other fields match the event onCreate sends.
     */
    override fun onLoginHook() {
        super.onLoginHook()
        AccountTracker.reportLoginNotify(mapOf(
            "trigger" to if (loginBusy) "auto" else "user",
            "login_suggest_method" to "douyin",
            "phone_show" to 1,
            "phone_sms_show" to 0,
            "douyin_is_show" to 1,
        ))
    }

    private fun initView() {
        // The movement method is needed so that taps on link spans in the protocol text are
        // delivered to those spans.
        findViewById<TextView>(AccountResources.Id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(AccountResources.Id.tv_agreement).text = getPrivacyProtocolSpan()
        findViewById<TextView>(AccountResources.Id.tv_agreement).highlightColor =
            ContextCompat.getColor(this, AccountResources.ColorRes.agreement_highlight)

        // A tap on the agreement text outside a link also toggles the checkbox.
        findViewById<TextView>(AccountResources.Id.tv_agreement).setOnClickListener {
            findViewById<CheckImageView>(AccountResources.Id.iv_agreement_check).toggle()
        }

        findViewById<ImageView>(AccountResources.Id.iv_back).setOnClickListener {
            onLoginHook()
            finishWithLoginResult(false)
        }

        findViewById<TextView>(AccountResources.Id.tv_douyin_login).setOnClickListener {
            // When the box is unchecked, agreeing in the dialog toggles it to checked and logs in,
            // and declining does nothing; the return stops a second authorizeLogin call.
            if (!isAgreementChecked()) {
                LoginDialogHelper.showPrivacyConfirmDialog(
                    this,
                    supportFragmentManager
                ) { agree ->
                    if (agree) {
                        findViewById<CheckImageView>(AccountResources.Id.iv_agreement_check).toggle()
                        authorizeLogin()
                    }
                }
                return@setOnClickListener
            }
            authorizeLogin()
        }

        findViewById<ImageView>(AccountResources.Id.iv_mobile_login).setOnClickListener {
            val intent = Intent(this, LegacyMobileLoginActivity::class.java)
            // notify_login_success is false here, so the result extra decides; only login_success
            // true finishes this screen, otherwise it stays open.
            intent.putExtra("notify_login_success", false)
            getActivityResultHelper().launch(intent) { result ->
                val success = result?.data?.getBooleanExtra("login_success", false) ?: false
                if (success) {
                    finishWithLoginResult(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            // A missing extra writes "" and overwrites any earlier tracker value; with a null
            // intent, the tracker fields and loginBusy keep their current values.
            val enterFrom = intent.getStringExtra("enterFrom")
            AccountTracker.fromPage = enterFrom ?: ""

            val enterMethod = intent.getStringExtra("enterMethod")
            AccountTracker.enterMethod = enterMethod ?: ""

            loginBusy = intent.getBooleanExtra("isAutoTrigger", false)
        }
        // initView runs after loginBusy is set, but the click handlers read it only when clicked.
        initView()
        // The first notify event, with the same fields as onLoginHook but without its super call.
        AccountTracker.reportLoginNotify(mapOf(
            "trigger" to if (loginBusy) "auto" else "user",
            "login_suggest_method" to "douyin",
            "phone_show" to 1,
            "phone_sms_show" to 0,
            "douyin_is_show" to 1,
        ))
    }

    private fun onLoginSuccess(result: LoginResult) {
        AccountTracker.reportLoginResult(mapOf(
            "trigger" to "user",
            "login_method" to "douyin",
            "status" to "success",
            "is_native" to if (AppUtils.isAwemeInstalled(this)) 1 else 0,
        ))
        // Check-in runs before finishing; the last two arguments are null when the response or its
        // "aweme_v2" entry is absent.
        CheckInManager.checkIn(
            CheckInRequest(
                1,
                LoginDialogHelper.resolvePlatformType("aweme_v2"),
                result.userApiResponse?.l?.c?.get("aweme_v2")?.d,
                result.userApiResponse?.l?.c?.get("aweme_v2")?.e
            )
        )
        finishWithLoginResult(true)
    }

    private fun onLoginError(result: LoginResult) {
        val baseParam = mutableMapOf<String, Any>()
        baseParam["trigger"] = "user"
        baseParam["login_method"] = "douyin"
        baseParam["status"] = "fail"
        baseParam["is_native"] = if (AppUtils.isAwemeInstalled(this)) 1 else 0
        // With no user API response, error_code falls back to "0" and auth_error to "" when there
        // is no authorize error response.
        baseParam["error_code"] = result.userApiResponse?.e?.toString() ?: "0"
        baseParam["auth_error"] = result.authorizeErrorResponse?.c ?: ""
        baseParam["fail_info"] = result.errorTip
        AccountTracker.reportLoginResult(baseParam)
        // Dialogs and navigation happen only for the listed codes with a non-null response; any
        // other failure is only reported and the screen stays open.
        result.userApiResponse?.let { response ->
            when (response.e) {
                1091, 1092, 1093 -> {
                    LoginDialogHelper.showBannedDialog(this, supportFragmentManager)
                }
                1075 -> {
                    val name = response.q ?: ""
                    // tip stays "" unless response.j is non-null and has data.cancel_block_text.
                    val tip = response.j?.takeIf { it.has("data") }?.getJSONObject("data")
                        ?.takeIf { it.has("cancel_block_text") }?.getString("cancel_block_text") ?: ""
                    // A true c finishes with success after the toast; otherwise a failure toast is
                    // shown and the screen stays open.
                    LoginDialogHelper.showCancelLogoutDialog(this, name, tip, supportFragmentManager) { result ->
                        if (result?.c == true) {
                            ToastUtils.showToastResource(this, AccountResources.StringIds.cancel_logout_success)
                            finishWithLoginResult(true)
                        } else {
                            ToastUtils.showToastResourceDefault(this,
                                AccountResources.StringIds.cancel_logout_fail)
                        }
                    }
                }
                1342, 1060 -> {
                    val profileKey = response.c() ?: ""
                    val auth = response.w ?: ""
                    val extra = response.w ?: ""
                    val errorCode = response.e
                    // An empty profileKey only shows a toast and opens no bind screen.
                    if (profileKey.isEmpty()) {
                        ToastUtils.showToastResourceDefault(this,
                            AccountResources.StringIds.profile_key_empty)
                    } else {
                        // notify_login_success is false, so the bound result comes back only
                        // through the result extra.
                        val intent = Intent(this@LegacyDyLoginActivity, LegacyMobileBindActivity::class.java).apply {
                            putExtra("profileKey", profileKey)
                            putExtra("platformId", "918")
                            putExtra("platformName", "aweme_v2")
                            putExtra("notLoginTicket", auth)
                            putExtra("verifyTicket", extra)
                            putExtra("errorCode", errorCode)
                            putExtra("notify_login_success", false)
                        }
                        // Unlike the mobile login path, this finishes with whatever the bind
                        // screen returns, so a missing extra finishes with false.
                        getActivityResultHelper().launch(intent) { result ->
                            val success = result?.data?.getBooleanExtra("login_success", false) ?: false
                            finishWithLoginResult(success)
                        }
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw listeners while the enter transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
