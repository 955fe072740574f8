/*
 * Runs a screen that binds a mobile number to an account, picking one of two request flows from an
 * error code passed in the launching intent. onCreate copies tickets, platform fields, the profile
 * key and the error code from the intent into fields, and sendPhoneCode and doLogin later read
 * them to build the SMS and bind requests. With code 1342 the bind first sends a ticket request,
 * then a platform request whose result reaches MobileBindResponseCallback; any other code makes a
 * single request that uses the profile key. Both paths end in onBindSuccess or onBindFailure,
 * which dismiss the progress that doLogin showed, report the result, and then either finish or
 * show an error.
 */
package com.bytedance.ep.m_account.view.legacy

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.widget.SendCountDownView
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.AbstractAccountCallback
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.api.model.ApiUserResponse
import com.bytedance.sdk.account.api.model.ApiResponse2
import com.bytedance.sdk.account.onelogin.base.LoginTaskBase
import com.bytedance.sdk.account.onelogin.base.LogoutTaskBase
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import com.bytedance.sdk.account.onelogin.model.OneLoginResult
import com.bytedance.sdk.account.onelogin.model.SessionResult
import com.bytedance.sdk.account.onelogin.model.UserInfoResult
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * Each field keeps its default when the intent lacks the extra. For example, a missing "errorCode"
 * leaves -1, which is not 1342, so doLogin takes the password path and the send reason is 24.
 */
class LegacyMobileBindActivity : BaseBindActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Stops the activity, then forces a pre-draw pass to avoid enter transition crashes.
        @JvmStatic
        fun dispatchStopSuper(activity: LegacyMobileBindActivity) {
            // The real onStop runs first, so the pre-draw pass below always happens after the
            // activity has stopped.
            activity.onStopSuper()
            // The pre-draw pass runs only when the optimizer holds a context and the device runs
            // API 21 or higher. Otherwise stopping does nothing more.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        // Any Throwable from the dispatch is caught here, so it never propagates
                        // out of onStop.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // Best effort only.
                    }
                }
            }
        }

    }

    /**
     * Read from the intent in onCreate and never reassigned later. The value 1342 selects the
     * ticket bind in doLogin and send reason 8 in getSendReasonCode.
     */
    private var errorCode: Int = -1

    /**
     * Both tickets go into the extra map of every SMS send, whichever bind path is active. Only
     * bindWithTickets uses them for the bind itself.
     */
    private var verifyTicket: String = ""

    private var notLoginTicket: String = ""

    /**
     * The platform name and id are used only by the platform request that follows a successful
     * ticket bind.
     */
    private var platformName: String = ""

    private var platformId: String = ""

    /**
     * Used by both paths: as a request argument in bindWithPassword, and in the platform request
     * after the ticket step.
     */
    private var profileKey: String = ""

    override fun onBackPressed() {
        // When the proxy result reports isSupported, the method returns without running its body.
        // The same guard, each with its own number, opens most methods here.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6108).isSupported) {
            return
        }
        // super.onBackPressed is not called, so Back never closes the screen directly. The exit
        // dialog in onLoginHook decides instead.
        onLoginHook()
    }

    override fun onLoginHook() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6098).isSupported) {
            return
        }
        super.onLoginHook()
        AccountTracker.reportUcBindExit()
        // The exit is reported before the dialog opens, so it is counted even when the user then
        // cancels.
        LoginDialogHelper.showExitBindDialog(this, supportFragmentManager, object : (Boolean) -> Unit {
            val changeQuickRedirect: ChangeQuickRedirect? = null

            override fun invoke(confirmed: Boolean) {
                // The Boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
                if (PatchProxy.proxy(arrayOf<Any>(if (confirmed) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 6089).isSupported) {
                    return
                }
                // A false answer only closes the dialog and leaves the activity open. A true
                // answer finishes with a failed login result.
                if (confirmed) {
                    finishWithLoginResult(false)
                }
            }
        })
    }

    override fun doLogin() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6097).isSupported) {
            return
        }
        val hintText = getString(R.string.logging_in)
        // The progress shown here is dismissed only in onBindSuccess or onBindFailure, so every
        // bind path must end in one of them.
        showProgress(hintText)
        AccountTracker.reportBindSubmit(mutableMapOf())
        // Error code 1342 requires binding with the not-login and verify tickets.
        if (errorCode == 1342) {
            bindWithTickets()
        } else {
            bindWithPassword()
        }
    }

    private fun bindWithPassword() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6105).isSupported) {
            return
        }
        // A null field text gives a null mobile or code, which is passed on unchanged to the
        // request.
        val mobile = findViewById<AppCompatEditText>(R.id.aet_bind_phone_input).text?.toString()
        val code = findViewById<AppCompatEditText>(R.id.aet_bind_code_input).text?.toString()
        AccountService.accountApi.request(
            mobile,
            code,
            profileKey,
            "",
            object : LoginTaskBase() {
                val changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onSuccess(response: ApiDataResponse<UserInfoResult>) {
                    if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 6088).isSupported) {
                        return
                    }
                    // A successful response finishes the bind at once; unlike the ticket path, no
                    // second request follows.
                    onBindSuccess(response)
                }

                override fun onError(response: ApiDataResponse<UserInfoResult>, errorCode: Int) {
                    if (PatchProxy.proxy(arrayOf<Any>(response, errorCode), this, changeQuickRedirect, false, 6087).isSupported) {
                        return
                    }
                    onBindFailure(response, errorCode)
                }
            }
        )
    }

    private fun bindWithTickets() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6106).isSupported) {
            return
        }
        val mobile = findViewById<AppCompatEditText>(R.id.aet_bind_phone_input).text?.toString()
        val code = findViewById<AppCompatEditText>(R.id.aet_bind_code_input).text?.toString()
        // Unlike the password path, this request leaves the profile key empty and sends the two
        // tickets instead. The profile key is used only in the follow-up platform request.
        AccountService.accountApi.request(
            mobile,
            code,
            "",
            0,
            notLoginTicket,
            verifyTicket,
            null,
            object : LogoutTaskBase() {
                val changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onSuccess(response: ApiDataResponse<SessionResult>) {
                    if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 6093).isSupported) {
                        return
                    }
                    // This second request is sent only after the ticket request succeeds. Its
                    // outcome reaches onBindSuccess or onBindFailure through
                    // MobileBindResponseCallback.
                    AccountService.accountPlatformApi.request(
                        platformId,
                        platformName,
                        profileKey,
                        0L,
                        null,
                        MobileBindResponseCallback(this@LegacyMobileBindActivity)
                    )
                }

                override fun onError(response: ApiDataResponse<SessionResult>, errorCode: Int) {
                    if (PatchProxy.proxy(arrayOf<Any>(response, errorCode), this, changeQuickRedirect, false, 6092).isSupported) {
                        return
                    }
                    // If the ticket step fails, the platform request is never sent and the failure
                    // is handled directly.
                    onBindFailure(response, errorCode)
                }
            }
        )
    }

    override fun setupViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6096).isSupported) {
            return
        }
        // The title and prefix texts are set after super.setupViews, so they replace whatever the
        // base class put there.
        super.setupViews()
        findViewById<CheckImageView>(R.id.civ_login_agreement).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.bind_mobile_title)
        findViewById<TextView>(R.id.tv_phone_prefix).text = getString(R.string.bind_mobile_phone_prefix)
    }

    /**
     * Worked example: errorCode 1342 gives 8, and the default -1, or any other value, gives 24.
     */
    private fun getSendReasonCode(): Int {
        return if (errorCode == 1342) {
            8
        } else {
            24
        }
    }

    override fun sendPhoneCode(phone: String) {
        if (PatchProxy.proxy(arrayOf<Any>(phone), this, changeQuickRedirect, false, 6109).isSupported) {
            return
        }
        val sendReason = getSendReasonCode()
        // Both tickets are always included in the extra map, even when the password path is
        // active.
        val extra = mutableMapOf<String, Any>(
            "not_login_ticket" to notLoginTicket,
            "verify_ticket" to verifyTicket,
        )
        this.sendCode(phone, sendReason, extra, object : OneLoginTaskBase() {
            val changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess(response: ApiDataResponse<OneLoginResult>) {
                if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 6095).isSupported) {
                    return
                }
                AccountTracker.reportSendSms(
                    mutableMapOf<String, Any>(
                        "send_method" to if (hasSent) "resend" else "user_click",
                        "send_reason" to getSendReasonCode(),
                        "status" to "success",
                    )
                )
                // The code field gets focus and the countdown starts only after a successful send.
                hasSent = true
                findViewById<AppCompatEditText>(R.id.aet_bind_code_input).requestFocus()
                findViewById<SendCountDownView>(R.id.tv_bind_send_code).startCountDown()
            }

            override fun onError(response: ApiDataResponse<OneLoginResult>, errorCode: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(response, errorCode), this, changeQuickRedirect, false, 6094).isSupported) {
                    return
                }
                // A failed send leaves hasSent unchanged and starts no countdown, so the next
                // attempt is still reported as "user_click" if none has succeeded yet.
                AccountTracker.reportSendSms(
                    mutableMapOf<String, Any>(
                        "send_method" to if (hasSent) "resend" else "user_click",
                        "send_reason" to getSendReasonCode(),
                        "status" to "fail",
                        "error_code" to errorCode,
                        "fail_info" to response.errorMessage.orEmpty()
                    )
                )
                ToastUtils.showToast(this@LegacyMobileBindActivity, LoginDialogHelper.getErrorMessage(response))
            }
        })
    }

    /**
     * Holds a strong reference to the activity and forwards the platform request's result to the
     * activity's private success and failure handlers.
     */
    class MobileBindResponseCallback(private val activity: LegacyMobileBindActivity) :
        AbstractAccountCallback<ApiUserResponse>() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onApiSuccess(response: ApiUserResponse) {
            if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 6090).isSupported) {
                return
            }
            activity.onBindSuccess(response)
        }

        override fun onFailWithCode(data: ApiUserResponse, errCode: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(data, errCode), this, changeQuickRedirect, false, 6091).isSupported) {
                return
            }
            activity.onBindFailure(data, errCode)
        }
    }

    /**
     * Takes ApiResponse2 so that responses from both bind paths can be passed in. The response
     * itself is not read here.
     */
    private fun onBindSuccess(response: ApiResponse2) {
        if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 6103).isSupported) {
            return
        }
        // A check-in request is issued on every successful bind, before the result is reported and
        // the screen finishes.
        CheckInManager.checkIn(CheckInRequest(1))
        AccountTracker.reportBindResult(
            mutableMapOf<String, Any>(
                "bind_type" to "sms_bind",
                "status" to "success",
            )
        )
        this.dismissProgress()
        ToastUtils.showToastResource(this@LegacyMobileBindActivity, R.string.bind_success)
        // Finishes with a successful result; the failure handler never calls this.
        finishWithLoginResult(true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Start and end traces are paired on both exits, the early proxy return and the normal
        // end.
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6100).isSupported) {
            com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        // The fields are filled after super.onCreate returns. Any base-class code that runs inside
        // super.onCreate still sees their defaults.
        intent?.let {
            profileKey = it.getStringExtra("profileKey").orEmpty()
            platformId = it.getStringExtra("platformId").orEmpty()
            platformName = it.getStringExtra("platformName").orEmpty()
            notLoginTicket = it.getStringExtra("notLoginTicket").orEmpty()
            verifyTicket = it.getStringExtra("verifyTicket").orEmpty()
            errorCode = it.getIntExtra("errorCode", -1)
        }
        // This is reported on every creation, including when the activity is recreated.
        AccountTracker.reportBindNotify(
            mutableMapOf<String, Any>(
                "platform" to "aweme_v2",
                "bind_type" to "sms_bind",
                "trigger" to "auto"
            )
        )
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onCreate", false)
    }

    override fun getPrivacyProtocolSpan(prefixStr: String): SpannableStringBuilder {
        val result = PatchProxy.proxy(arrayOf<Any>(prefixStr), this, changeQuickRedirect, false, 6102)
        // When the proxy supplies a result, it is cast and returned as is.
        return if (result.isSupported) {
            result.result as SpannableStringBuilder
        } else {
            // prefixStr is ignored, and the read_and_agree string is always used as the prefix.
            super.getPrivacyProtocolSpan(getString(R.string.read_and_agree))
        }
    }

    private fun onBindFailure(data: ApiResponse2, errCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(data, errCode), this, changeQuickRedirect, false, 6107).isSupported) {
            return
        }
        this.dismissProgress()
        // The error code is reported as a string here, while the SMS failure report sends it as an
        // Int.
        AccountTracker.reportBindResult(
            mutableMapOf<String, Any>(
                "bind_type" to "sms_bind",
                "status" to "fail",
                "error_code" to errCode.toString(),
                "fail_info" to data.errorMessage.orEmpty()
            )
        )
        // Codes 1201..1299 are checked before the retryable check, so a code in that range always
        // marks the code as wrong and shows the server message, even if isRetryableErrorCode
        // would also accept it.
        if (errCode in 1201..1299) {
            codeErrorState.value = true
            ToastUtils.showToast(this@LegacyMobileBindActivity, LoginDialogHelper.getErrorMessage(data))
        } else if (LoginDialogHelper.isRetryableErrorCode(errCode)) {
            LoginDialogHelper.showBannedDialog(this@LegacyMobileBindActivity, supportFragmentManager)
        } else {
            // A null or empty server message falls back to the bind_fail_default string, so the
            // toast always has text.
            val finalErrorMsg = data.errorMessage.let {
                if (it.isNullOrEmpty()) {
                    getString(R.string.bind_fail_default)
                } else {
                    it
                }
            }
            ToastUtils.showToast(this@LegacyMobileBindActivity, finalErrorMsg)
        }
    }

    /**
     * Always returns true, regardless of the agreement checkbox that setupViews hides.
     */
    fun isAgreementRequired(): Boolean {
        return true
    }

    public override fun onResume() {
        // These trace calls wrap only super.onResume.
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onResume", true)
        super.onResume()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onResume", false)
    }

    public override fun onStart() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onStart", true)
        super.onStart()
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onStart", false)
    }

    override fun onStop() {
        // The work goes through the static helper, which calls onStopSuper and then tries the
        // pre-draw pass.
        dispatchStopSuper(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only the start trace is sent here; no end trace follows the super call.
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.LegacyMobileBindActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Exposes super.onStop to the companion's helper, which cannot call super on the activity
     * itself.
     */
    fun onStopSuper() {
        super.onStop()
    }

}
