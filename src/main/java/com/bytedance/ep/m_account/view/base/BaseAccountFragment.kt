/*
 * Provides the shared base for the account login and bind screens, which subclasses specialise
 * through getFragmentTag and tryToLogin. A login button click passes the privacy-agreement check
 * and then calls tryToLogin. Subclasses report the outcome back through handleLoginSuccess or
 * handleLoginError. The fragment tag decides which tracking events are sent and which login method
 * is stored. The host sheet is found from the parent fragment, and the final result is passed on
 * to the activity through finishLogin.
 */
package com.bytedance.ep.m_account.view.base

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.host.LoginHostView
import com.bytedance.ep.m_account.host.LoginResultListener
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.view.MobileBindFragment
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.ep.utils.AppUtils
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.api.model.ApiResponse2
import com.bytedance.sdk.account.api.model.ApiUserResponse
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import org.json.JSONObject

abstract class BaseAccountFragment(layoutId: Int) : Fragment(layoutId), LoginResultListener {

    /**
     * Guards onLoginBtnClick against repeated clicks, and handleLoginSuccess resets it to false.
     */
    var isLoading = false
    /**
     * While true, monitorLogin skips status reports, so login outcomes are not reported during SMS
     * sending.
     */
    var isSendingSms = false

    /**
     * Resolved on first access and then cached, including a null result. If the parent is not a
     * LoginHostView, every sheetController call in this class does nothing.
     */
    private val sheetControllerDelegate: Lazy<LoginHostView?> = lazy {
        parentFragment as? LoginHostView
    }

    val sheetController: LoginHostView?
        get() = sheetControllerDelegate.value

    /**
     * Returns false when the view is gone or the checkbox is absent, so a missing checkbox is
     * treated as "not agreed".
     */
    private fun arePrivacyProtocolChecked(): Boolean {
        return view?.findViewById<CheckImageView>(R.id.privacy_protocol_check)?.isChecked() ?: false
    }

    /**
     * Uses view!!, so it must run only after the view exists, which onViewCreated ensures.
     * LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent highlight
     * hides the tap highlight on the text.
     */
    open fun initView() {
        view!!.findViewById<TextView>(R.id.check_privacy_protocol).movementMethod =
            LinkMovementMethod.getInstance()
        view!!.findViewById<TextView>(R.id.check_privacy_protocol).apply {
            text = getPrivacyProtocolSpan()
            highlightColor =
                ResourceUtils.getFragmentColor(this@BaseAccountFragment, R.color.transparent)
        }
        // Tapping the agreement text toggles the checkbox, giving a larger touch target than the
        // checkbox alone.
        view!!.findViewById<TextView>(R.id.check_privacy_protocol).apply {
            setOnClickListener {
                view!!.findViewById<CheckImageView>(R.id.privacy_protocol_check).toggle()
            }
        }
    }

    /**
     * Builds prefix + agreement + connector + policy text, with clickable spans only on the
     * agreement and policy parts. For example, with lengths 5, 4, 1 and 4, the agreement span
     * covers 5..9 and the policy span covers 10..14.
     */
    open fun getPrivacyProtocolSpan(): SpannableStringBuilder {
        val agreement = getString(R.string.privacy_protocol_prefix)
        val spannableStringBuilder = SpannableStringBuilder(agreement)
        val userAgreement = resources.getString(R.string.account_agreement)
        spannableStringBuilder.append(userAgreement)
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over the connector text appended right
        // after it.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivityStarter.createWithUrl(context,
                    "https://student-api.edu-app.example/ep/h5/static-page?conf=userAgreement",
                    false
                ).setTitle(getString(R.string.account_agreement))
                    .start()
            }

            // Overrides the default link style, using the account blue colour with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color =
                    ResourceUtils.getFragmentColor(this@BaseAccountFragment, R.color.account_blue)
                ds.isUnderlineText = false
            }
        }, agreement.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val and = resources.getString(R.string.account_and)
        spannableStringBuilder.append(and)
        val policyText = resources.getString(R.string.account_policy)
        spannableStringBuilder.append(policyText)
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivityStarter.createWithUrl(context,
                    "https://student-api.edu-app.example/ep/h5/static-page?conf=privacyPolicy",
                    false
                ).setTitle(getString(R.string.account_policy))
                    .setDisableSlideOut()
                    .start()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color =
                    ResourceUtils.getFragmentColor(this@BaseAccountFragment, R.color.account_blue)
                ds.isUnderlineText = false
            }
        }, spannableStringBuilder.length - policyText.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * A hook that does nothing here; subclasses put their actual login request in it.
     */
    open fun tryToLogin() {

    }

    /**
     * The callback receives a fragment to show, or null, in which case the current screen stays.
     */
    fun jumpToCarrierLogin() {
        sheetController?.setLoading(true)
        // Loading is cleared once the request returns, whether or not a fragment comes back.
        LoginDialogHelper.requestCarrierLogin {
            if (it != null) {
                sheetController?.replace(it)
            }
            sheetController?.setLoading(false)
        }
    }

    /**
     * If the agreement is unchecked, the confirm dialog decides. On confirm the box is ticked and
     * login proceeds; on decline nothing happens.
     */
    fun onLoginBtnClick() {
        if (isLoading) return

        if (!arePrivacyProtocolChecked()) {
            LoginDialogHelper.showPrivacyConfirmDialog(
                this@BaseAccountFragment.context,
                childFragmentManager
            ) {
                if (it) {
                    view?.findViewById<CheckImageView>(R.id.privacy_protocol_check)
                        ?.setChecked(true)
                    tryToLogin()
                }
            }
        } else tryToLogin()
    }

    /**
     * The bind screen reports a bind result, and every other screen reports a login result
     * carrying the login method. When a callback is given, it runs instead of the check-in
     * request.
     */
    open fun handleLoginSuccess(onSuccess: (() -> Unit)? = null) {
        isLoading = false

        if (getFragmentTag() == "fragment_mobile_bind") {
            AccountTracker.reportBindResult(
                mutableMapOf<String, Any>("status" to "success")
            )
        } else {
            val params = mutableMapOf(getLoginMethod())
            params["status"] = "success"
            // Becomes 0 when the context is null or the check returns false.
            params["is_native"] =
                if (context?.let { AppUtils.isAwemeInstalled(it) } == true) 1 else 0
            AccountTracker.reportLoginResult(
                params
            )
        }

        monitorLogin(true)
        if (onSuccess == null) {
            CheckInManager.checkIn(CheckInRequest(1))
        } else {
            onSuccess()
        }
    }

    /**
     * A null response returns at once, with no status report and no onFailure call. Branches are
     * tested in order, so the binding codes win over the helper's classifications. Only the final
     * fallback calls onFailure and reports a failed status.
     */
    fun handleLoginError(response: ApiResponse2?, onFailure: (() -> Unit)? = null) {
        if (response == null) return

        val errorCode = response.errorCode
        when {
            // These codes lead to binding a mobile number
            errorCode == 1342 || errorCode == 1060 -> {
                // The status is reported before the cast, so a response that is not an
                // ApiUserResponse still counts as reported and then stops silently.
                monitorLogin(true)
                val resp = response as? ApiUserResponse ?: return
                val profileKey = resp.userToken ?: ""
                val notLoginTicket = resp.ticket ?: ""
                val verifyTicket = resp.ticket ?: ""
                // Binding cannot continue without the user token, so the user gets a guide toast
                // instead.
                if (profileKey.isEmpty()) {
                    ToastUtils.showToastResourceDefault(
                        context,
                        R.string.func_error_guide_tip
                    )
                    return
                }
                bindMobileNum(profileKey, "918", "aweme_v2", notLoginTicket, verifyTicket, "${resp.errorCode}")
            }
            LoginDialogHelper.isUnbindErrorCode(errorCode) -> {
                monitorLogin(true)
                handleCancelClose(response)
            }
            LoginDialogHelper.isRetryableErrorCode(errorCode) -> {
                monitorLogin(true)
                LoginDialogHelper.showBannedDialog(
                    this@BaseAccountFragment.context,
                    childFragmentManager
                )
            }
            else -> {
                onFailure?.invoke()
                monitorLogin(false)
            }
        }
    }

    /**
     * Swaps the host sheet to the bind screen with the given values; it does nothing if there is
     * no host sheet.
     */
    fun bindMobileNum(
        profileKey: String,
        platformId: String,
        platformName: String,
        notLoginTicket: String,
        verifyTicket: String,
        errorCode: String
    ) {
        sheetController?.replace(
            MobileBindFragment.newInstance(profileKey, platformId, platformName, notLoginTicket, verifyTicket, errorCode)
        )
    }

    /**
     * For a tag that getLoginMethod does not map, an empty string is stored as the last login
     * method.
     */
    override fun finishLogin(success: Boolean) {
        if (success) {
            SettingsFacade.getInstance().setValue(
                "last_login_method",
                getLoginMethod().second,
                "local_settings"
            )
        }
        // The host is told the same success value; the stored last login method is saved only on
        // success.
        val host = activity as? LoginResultListener
        host?.finishLogin(success)
    }

    /**
     * The token comes from whichever response type is received, and falls back to an empty string
     * for any other type.
     */
    private fun handleCancelClose(response: ApiResponse2?) {
        val token = when(response) {
            is ApiUserResponse -> response.cancelToken
            is ApiDataResponse<*> -> response.data.token
            else -> ""
        }
        val errorMessage = getCancelCloseMsg(response?.jsonData)

        showCancelCloseDialog(token, errorMessage)
    }

    /**
     * A successful cancel goes through finishLogin(true), so it also stores the last login method
     * and notifies the host activity.
     */
    fun showCancelCloseDialog(token: String, message: String) {
        LoginDialogHelper.showCancelLogoutDialog(
            context, token, message, childFragmentManager
        ) {
            if (it != null && it.success) {
                ToastUtils.showToastResource(context, R.string.cancel_logout_success)
                finishLogin(true)
            } else {
                ToastUtils.showToastResourceDefault(context, R.string.cancel_logout_failed)
            }
        }
    }

    /**
     * Returns an empty string when the JSON is null, has no "data", or "data" lacks
     * "cancel_block_text".
     */
    fun getCancelCloseMsg(obj: JSONObject?): String {
        return if (obj == null || !obj.has("data")) {
            ""
        } else {
            obj.takeIf { it.has("data") }?.getJSONObject("data")?.takeIf { it.has("cancel_block_text") }?.getString("cancel_block_text") ?: ""
        }
    }

    /**
     * Sends one exposure event on creation: a bind notification for the bind screen, or a login
     * notification for any other screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isBound = getFragmentTag() == "fragment_mobile_bind"
        if (isBound) {
            AccountTracker.reportBindNotify(
                mutableMapOf<String, Any>(
                    "platform" to "aweme_v2",
                    "bind_type" to "sms_bind",
                    "trigger" to "auto"
                )
            )
        } else {
            // Every flag starts at 0, and putAll overrides only the flags the screen shows. For
            // "fragment_device_login", trust_one_click_is_show and phone_show become 1 and the
            // rest stay 0. An unknown tag sends all zeros with no login_suggest_method.
            val showFallbackParams = mutableMapOf<String, Any>(
                "trust_one_click_is_show" to 0,
                "phone_show" to 0,
                "douyin_is_show" to 0,
                "phone_sms_show" to 0,
                "carrier_one_click_is_show" to 0
            )
            val showParams: Map<String, Any> = when (getFragmentTag()) {
                "fragment_mobile_login" -> mutableMapOf(
                    "login_suggest_method" to "phone_sms",
                    "phone_show" to 1,
                    "phone_sms_show" to 1,
                    "douyin_is_show" to 1
                )
                "fragment_device_login" -> mutableMapOf(
                    "login_suggest_method" to "trustdevice_one_click",
                    "trust_one_click_is_show" to 1,
                    "phone_show" to 1
                )
                "fragment_carrier_one_login" -> mutableMapOf(
                    "login_suggest_method" to "carrier_one_click",
                    "phone_show" to 1,
                    "carrier_one_click_is_show" to 1,
                    "douyin_is_show" to 1
                )
                "fragment_dy_one_login" -> mutableMapOf(
                    "login_suggest_method" to "douyin",
                    "phone_show" to 1,
                    "douyin_is_show" to 1
                )
                else -> mutableMapOf()
            }
            showFallbackParams.putAll(showParams)
            AccountTracker.reportLoginNotify(showFallbackParams)
        }
    }

    /**
     * The pair's key seeds the tracking map in handleLoginSuccess, and its value is what
     * finishLogin stores. An unknown tag maps to an empty string.
     */
    fun getLoginMethod(): Pair<String, Any> = "login_method" to when (getFragmentTag()) {
        "fragment_mobile_login" -> "phone_sms"
        "fragment_carrier_one_login" -> "carrier_one_click"
        "fragment_dy_one_login" -> "douyin"
        "fragment_device_login" -> "trustdevice_one_click"
        else -> ""
    }

    private fun monitorLogin(isLogin: Boolean) {
        if (isSendingSms) return
        LoginDialogHelper.reportLoginStatus(isLogin)
    }

    /**
     * initView runs here because it needs the inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * A map passed as extra is changed in place, gaining "is6Digits" = "1". A null extra gets a
     * fresh map.
     */
    fun sendCode(mobile: String, codeFormat: Int, extra: MutableMap<String, Any>? = null, callback: OneLoginTaskBase) {
        AccountService.accountApi.request(
            mobile, codeFormat, 0, null, -1, 0, null, null, (extra ?: mutableMapOf()).apply {
                this["is6Digits"] = "1"
            }, callback
        )
    }

    /**
     * Decides the tracking events, the bind-or-login path and the login method, so it must return
     * one of the tags compared above for those to work.
     */
    abstract fun getFragmentTag(): String
}
