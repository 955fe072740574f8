/*
 * Drives a phone-number plus SMS-code login screen built on BaseBindActivity, and reports each
 * stage of the attempt to AccountTracker. doLogin reads the two input fields, shows a progress
 * indicator and sends both values through AccountService.accountApi. The anonymous AccountTaskBase
 * callback then either checks in, toasts success and finishes with a true result, or hides
 * progress, reports the failure and toasts an error. The inherited loginBusy flag is shared state:
 * an error code in a fixed range sets it, and later notify and exit reports then label their
 * trigger "auto" instead of "user". Lifecycle overrides wrap their super calls in ActivityAgent
 * start and end traces, and onStop is routed through the companion helper.
 */
package com.bytedance.ep.m_account.view.legacy

import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.m_account.AccountResources
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.api.model.ApiResponse2
import com.bytedance.sdk.account.onelogin.model.DeviceResult
import com.bytedance.sdk.account.onelogin.base.AccountTaskBase
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class LegacyMobileLoginActivity : BaseBindActivity() {

    companion object {
        /**
         * Every PatchProxy.proxy call on the activity passes this field; the anonymous callback
         * declares its own field of the same name, which shadows this one inside its methods.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Runs the real onStop, then flushes pending pre-draw callbacks while the optimizer is active.
        @JvmStatic
        fun forceDrawRefresh(activity: LegacyMobileLoginActivity) {
            // stopSuper runs first so the superclass onStop finishes before any pre-draw dispatch,
            // because a companion function cannot call super itself.
            activity.stopSuper()
            // Dispatch happens only when the optimizer has a context and the device runs API 21 or
            // newer; any Throwable from it is swallowed, so the helper cannot throw out of onStop.
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    /**
     * Reports a login exit after the base hook, with the same flag map as the notify report in
     * onCreate.
     */
    override fun onLoginHook() {
        // When PatchProxy reports the call as supported, both the base hook and the exit report
        // are skipped.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6113).isSupported) return
        super.onLoginHook()
        AccountTracker.reportLoginExit(
            mutableMapOf(
                "trigger" to if (loginBusy) "auto" else "user",
                "login_suggest_method" to "phone_sms",
                "phone_show" to 1,
                "phone_sms_show" to 1,
                "douyin_is_show" to 0
            )
        )
    }

    override fun doLogin() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6112).isSupported) return
        // Progress is shown before the request is sent, and both callback paths dismiss it.
        val message = getString(AccountResources.StringIds.logging_in)
        showProgress(message)
        // is_native is 1 only when AppUtils.isAwemeInstalled returns true for this activity,
        // otherwise 0.
        AccountTracker.reportLoginSubmit(
            mapOf(
                "trigger" to "user",
                "login_method" to "phone_sms",
                "is_native" to (if (AppUtils.isAwemeInstalled(this)) 1 else 0)
            )
        )
        // A field whose text is null passes null here rather than an empty string.
        AccountService.accountApi.request(
            findViewById<AppCompatEditText>(AccountResources.Id.phone_input).text?.toString(),
            findViewById<AppCompatEditText>(AccountResources.Id.sms_code_input).text?.toString(),
            "",
            object : AccountTaskBase() {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                // Forwards the generic success response to the typed onSuccess through an
                // unchecked cast.
                @Suppress("UNCHECKED_CAST")
                override fun onApiSuccess(response: ApiResponse2) {
                    onSuccess(response as ApiDataResponse<DeviceResult>)
                }

                override fun onSuccess(response: ApiDataResponse<DeviceResult>) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6111).isSupported) return
                    // Check-in is sent before the success report and before the screen closes.
                    CheckInManager.checkIn(
                        CheckInRequest(1)
                    )
                    AccountTracker.reportLoginResult(
                        mapOf(
                            "trigger" to "user",
                            "login_method" to "phone_sms",
                            "status" to "success",
                            "is_native" to (if (AppUtils.isAwemeInstalled(this@LegacyMobileLoginActivity)) 1 else 0)
                        )
                    )
                    dismissProgress()
                    ToastUtils.showToastResource(
                        this@LegacyMobileLoginActivity,
                        AccountResources.StringIds.login_success
                    )
                    // Closing with a true result comes last, after the progress is hidden and the
                    // success toast is queued.
                    finishWithLoginResult(true)
                }

                override fun onError(response: ApiDataResponse<DeviceResult>, errorCode: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, changeQuickRedirect, false, 6110).isSupported) return
                    // Progress is hidden first, so the error toast is not shown behind the
                    // indicator.
                    dismissProgress()
                    AccountTracker.reportLoginResult(
                        mapOf(
                            "trigger" to "user",
                            "login_method" to "phone_sms",
                            "status" to "fail",
                            "is_native" to (if (AppUtils.isAwemeInstalled(this@LegacyMobileLoginActivity)) 1 else 0),
                            "error_code" to errorCode.toString(),
                            "fail_info" to (response.errorMessage ?: "")
                        )
                    )
                    // Example: error code 1250 sets loginBusy, so the next notify or exit report
                    // says "auto"; 1200 or 1300 leave it as it was. Nothing in this class clears
                    // it.
                    if (errorCode in 1201..1299) {
                        loginBusy = true
                    }
                    // The toast text comes from LoginDialogHelper reading the whole response, not
                    // from errorCode alone.
                    ToastUtils.showToast(
                        this@LegacyMobileLoginActivity,
                        LoginDialogHelper.getErrorMessage(response)
                    )
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
            "onCreate",
            true
        )
        // The early return still emits the closing trace, so the start and end traces stay paired.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6114).isSupported) {
            ActivityAgent.onTrace(
                "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
                "onCreate",
                false
            )
            return
        }
        super.onCreate(savedInstanceState)
        // Sent after super.onCreate, so loginBusy reflects whatever state the base class holds at
        // that point.
        AccountTracker.reportLoginNotify(
            mapOf(
                "trigger" to if (loginBusy) "auto" else "user",
                "login_suggest_method" to "phone_sms",
                "phone_show" to 1,
                "phone_sms_show" to 1,
                "douyin_is_show" to 0
            )
        )
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
            "onCreate",
            false
        )
    }

    override fun onResume() {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
            "onResume",
            true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
            "onResume",
            false
        )
    }

    override fun onStart() {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
            "onStart",
            true
        )
        super.onStart()
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
            "onStart",
            false
        )
    }

    /**
     * super.onStop is not called here directly; forceDrawRefresh reaches it through stopSuper.
     */
    override fun onStop() {
        forceDrawRefresh(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.LegacyMobileLoginActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Gives the companion helper access to the superclass onStop; calling it from anywhere else
     * would run the superclass stop logic again.
     */
    fun stopSuper() {
        super.onStop()
    }

}
