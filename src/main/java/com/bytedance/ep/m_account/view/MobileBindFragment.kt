/*
 * Binds a phone number by SMS code and then completes login inside a bottom sheet. The edit view's
 * type drives two stages: in BIND_PHONE_NUMBER, tryToLogin sends an SMS code, and on success it
 * switches to BIND_SMS_CODE. In that second stage it submits either bindLogin or, when errorCode
 * is 1342, oldUserBindLogin, which chains a platform request after its first call succeeds.
 * onCreate fills the keys, tickets and errorCode from the arguments built by newInstance, and
 * onTextChange keeps match in step with the input so the button only acts on complete input. Each
 * request pairs startLoading with finishLoading and reports its start, success or failure to
 * QualityStat and AccountTracker.
 */
package com.bytedance.ep.m_account.view

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.host.SmsCodeListener
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.view.base.BaseAccountFragment
import com.bytedance.ep.m_account.widget.EPLoadingProgress
import com.bytedance.ep.m_account.widget.LoginEditType
import com.bytedance.ep.m_account.widget.MobileEditView
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.sdk.account.AbstractAccountCallback
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.api.model.ApiResponse2
import com.bytedance.sdk.account.api.model.ApiUserResponse
import com.bytedance.sdk.account.onelogin.base.LoginTaskBase
import com.bytedance.sdk.account.onelogin.base.LogoutTaskBase
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import com.bytedance.sdk.account.onelogin.model.OneLoginResult
import com.bytedance.sdk.account.onelogin.model.SessionResult
import com.bytedance.sdk.account.onelogin.model.UserInfoResult

class MobileBindFragment : BaseAccountFragment(R.layout.account_g_bind_phone_number_view), SmsCodeListener {

    /**
     * True only when the current stage's input has its full length. It starts false, so the login
     * button ignores clicks until the first text change recomputes it.
     */
    private var match: Boolean? = false
    private var profileKey: String = ""
    private var platformId: String = ""
    private var platformName: String = ""
    /**
     * This ticket and verifyTicket are sent as extras with every SMS request, and both are passed
     * to the oldUserBindLogin request.
     */
    private var notLoginTicket: String = ""
    private var verifyTicket: String = ""
    /**
     * Stays -1 when the argument is missing or not numeric. The value 1342 selects the old-user
     * bind path and the SMS scenario 8.
     */
    private var errorCode: Int = -1

    /**
     * Recomputed on each read. For example, errorCode 1342 gives 8, while -1 or any other value
     * gives 24; the same number is also reported as send_reason.
     */
    private val sendCodeScenario: Int
        get() = if (errorCode == 1342) 8 else 24

    /**
     * Resending goes through the same path as the first send, so it reports send_method as
     * user_click and sets the code stage again.
     */
    override fun onResendSms() {
        sendSmsCode()
    }

    /**
     * Phone number and SMS code are read from the edit view at call time. Each QualityStat start
     * here is closed by exactly one success or fail call, made after onLoginSuccess or
     * onLoginError.
     */
    private fun bindLogin() {
        startLoading()
        QualityStat.start(BusinessScene.Account.Bind, QualityEventBuilder().setScene("登录-绑定").addExtras(mapOf(getLoginMethod())))
        AccountService.accountApi.request(requireView().findViewById<MobileEditView>(R.id.mobile_et).phoneNum, requireView().findViewById<MobileEditView>(R.id.mobile_et).smsCode, profileKey, "", object: LoginTaskBase() {
            override fun onSuccess(response: ApiDataResponse<UserInfoResult>) {
                onLoginSuccess(response)
                QualityStat.success(BusinessScene.Account.Bind, QualityEventBuilder().setScene("登录-绑定").addExtras(mapOf(getLoginMethod())))
            }

            override fun onError(response: ApiDataResponse<UserInfoResult>, error: Int) {
                onLoginError(response, error)
                QualityStat.fail(BusinessScene.Account.Bind, true, QualityEventBuilder().setScene("登录-绑定").addExtras(mapOf(getLoginMethod())).addExtra("log_id", response.logId ?: "").addExtra("error", response.errorCode).addExtra("error_msg", response.errorMessage ?: ""))
            }

        })
    }

    /**
     * Two chained requests. Only when the ticket-based request succeeds is the Bind stat marked
     * successful; a separate Login stat then starts before the platform request uses platformId,
     * platformName and profileKey. A failure at either step goes to onLoginError. The loading view
     * stays up between the steps because only onLoginSuccess and onLoginError call finishLoading.
     */
    private fun oldUserBindLogin() {
        startLoading()
        QualityStat.start(BusinessScene.Account.Bind, QualityEventBuilder().setScene("登录-绑定").addExtras(mapOf(getLoginMethod())))
        AccountService.accountApi.request(requireView().findViewById<MobileEditView>(R.id.mobile_et).phoneNum, requireView().findViewById<MobileEditView>(R.id.mobile_et).smsCode, "", 0, notLoginTicket, verifyTicket, null, object : LogoutTaskBase() {
            override fun onSuccess(response: ApiDataResponse<SessionResult>) {
                QualityStat.success(BusinessScene.Account.Bind, QualityEventBuilder().setScene("登录-绑定").addExtras(mapOf(getLoginMethod())))
                QualityStat.start(BusinessScene.Account.Login, QualityEventBuilder().setScene("登录-绑定-SSO").addExtras(mapOf(getLoginMethod())))
                AccountService.accountPlatformApi.request(platformId, platformName, profileKey, 0L, null, object : AbstractAccountCallback<ApiUserResponse>() {
                    override fun onApiSuccess(response: ApiUserResponse) {
                        onLoginSuccess(response)
                        QualityStat.success(BusinessScene.Account.Login, QualityEventBuilder().setScene("登录-绑定-SSO").addExtras(mapOf(getLoginMethod())))
                    }

                    override fun onFailWithCode(response: ApiUserResponse, error: Int) {
                        onLoginError(response, error)
                        QualityStat.fail(BusinessScene.Account.Login, true, QualityEventBuilder().setScene("登录-绑定-SSO").addExtras(mapOf(getLoginMethod())).addExtra("log_id", response.logId ?: "").addExtra("error", response.errorCode).addExtra("error_msg", response.errorMessage ?: ""))
                    }

                })
            }

            override fun onError(response: ApiDataResponse<SessionResult>, error: Int) {
                onLoginError(response, error)
                QualityStat.fail(BusinessScene.Account.Bind, true, QualityEventBuilder().setScene("登录-绑定").addExtras(mapOf(getLoginMethod())).addExtra("log_id", response.logId ?: "").addExtra("error", response.errorCode).addExtra("error_msg", response.errorMessage ?: ""))
            }

        })
    }

    /**
     * isSendingSms is raised here and lowered in finishLoading. A null phone number is sent as an
     * empty string.
     */
    private fun sendSmsCode() {
        isSendingSms = true
        startLoading()
        requireView().findViewById<TextView>(R.id.bind_phone_info).text = getString(R.string.account_g_sending_sms_hint)

        sendCode(requireView().findViewById<MobileEditView>(R.id.mobile_et).phoneNum ?: "",
                sendCodeScenario,
                mutableMapOf<String, Any>().apply {
                    put("not_login_ticket", notLoginTicket)
                    put("verify_ticket", verifyTicket)
                }, object :
                OneLoginTaskBase() {
            override fun onSuccess(response: ApiDataResponse<OneLoginResult>) {
                // The response can arrive after the fragment is detached, when requireView and
                // getString would throw, so the callback returns early.
                if(!isAdded) {
                    return
                }
                AccountTracker.reportSendSms(mutableMapOf<String, Any>().apply {
                    put("send_method", "user_click")
                    put("send_reason", sendCodeScenario)
                    put("status", "success")
                })
                // Switching the type moves the flow to the code stage, so the next tryToLogin
                // submits the bind instead of sending another code.
                requireView().findViewById<MobileEditView>(R.id.mobile_et).type = LoginEditType.BIND_SMS_CODE
                view?.findViewById<MobileEditView>(R.id.mobile_et)?.requestFocus()
                view?.findViewById<TextView>(R.id.bind_phone_info)?.text = getString(R.string.account_g_input_sms_hint)
                ToastUtils.showToast(context, getString(R.string.account_g_sendcode_toast, LoginDialogHelper.formatPhoneNumber(requireView().findViewById<MobileEditView>(R.id.mobile_et).phoneNum ?: "")))
                finishLoading()
            }

            override fun onError(response: ApiDataResponse<OneLoginResult>, error: Int) {
                if(!isAdded) {
                    return
                }
                AccountTracker.reportSendSms(mutableMapOf<String, Any>().apply {
                    put("send_method", "user_click")
                    put("send_reason", sendCodeScenario)
                    put("status", "fail")
                })
                // Passes a lambda that shows the generic send-failure toast.
                handleLoginError(response) {
                    ToastUtils.showToast(context, getString(R.string.account_g_sendcode_error_toast))
                }
                finishLoading()
            }
        })
    }

    /**
     * Without a view, only the sheet controller is flagged as loading.
     */
    private fun startLoading() {
        sheetController?.setLoading(true)
        view?.findViewById<EPLoadingProgress>(R.id.loading)?.apply {
            sheetController?.setLoading(true)
            visibility = View.VISIBLE
        }
    }

    /**
     * The stage decides the action. In the phone stage the click sends a code; otherwise a bind
     * submit is reported and the path is chosen by errorCode.
     */
    override fun tryToLogin() {
        if (requireView().findViewById<MobileEditView>(R.id.mobile_et).type == LoginEditType.BIND_PHONE_NUMBER) {
            sendSmsCode()
        } else {
            AccountTracker.reportBindSubmit(mutableMapOf())
            if (errorCode == 1342) {
                oldUserBindLogin()
            } else {
                bindLogin()
            }
        }
    }

    /**
     * Registering this fragment as the edit listener is what routes text changes into
     * onTextChange.
     */
    override fun initView() {
        super.initView()
        sheetController?.setTitle(getString(R.string.bind_mobile))
        requireView().findViewById<MobileEditView>(R.id.mobile_et).apply {
            type = LoginEditType.BIND_PHONE_NUMBER
            setOnEditListener(this@MobileBindFragment)
        }
        requireView().findViewById<ImageView>(R.id.change_login_type).setImageResource(R.drawable.account_g_one_login_by_phone_number_button_bg)
        requireView().findViewById<ImageView>(R.id.change_login_type).setOnClickListener {
            // A click can still arrive after the view is gone, and the handler then does nothing.
            view?: return@setOnClickListener
            sheetController?.replace(DyOneLoginFragment.newInstance())
        }
        requireView().findViewById<LinearLayout>(R.id.dy_login_btn_container).setOnClickListener {
            view?: return@setOnClickListener
            if(match!=true) {
                return@setOnClickListener
            }
            onLoginBtnClick()
        }
        requireView().findViewById<MobileEditView>(R.id.mobile_et).apply { 
            type = LoginEditType.BIND_PHONE_NUMBER
            setOnEditListener(this@MobileBindFragment)
            // The reset control returns the flow to the phone stage and restores the hint. match
            // is only recomputed on the next text change.
            findViewById<TextView>(R.id.tv_resetInput).setOnClickListener {
                type = LoginEditType.BIND_PHONE_NUMBER
                requireView().findViewById<TextView>(R.id.bind_phone_info).text = getString(R.string.account_g_bind_phone_number_hint)
            }
        }
    }

    /**
     * For example, an 11-character phone number sets match to true and turns the button background
     * to its highlighted state. Only the length is checked, not the characters. Entering the code
     * stage does not recompute match until the text changes.
     */
    override fun onTextChange() {
        if(requireView().findViewById<MobileEditView>(R.id.mobile_et).type == LoginEditType.BIND_PHONE_NUMBER) {
            match = requireView().findViewById<MobileEditView>(R.id.mobile_et).phoneNum.length == 11
        }
        if(requireView().findViewById<MobileEditView>(R.id.mobile_et).type == LoginEditType.BIND_SMS_CODE) {
            match =  requireView().findViewById<MobileEditView>(R.id.mobile_et).smsCode.length == 6
        }
        requireView().findViewById<LinearLayout>(R.id.dy_login_btn_container).apply {
            background = ResourceUtils.getFragmentDrawable(this@MobileBindFragment, if (match==true) R.drawable.account_g_login_btn_hl else R.drawable.account_g_login_btn)
        }
    }

    /**
     * With success set to false, the progress view is reset but left visible. Every call in this
     * class uses the default value.
     */
    private fun finishLoading(success: Boolean = true) {
        sheetController?.setLoading(false)
        isSendingSms = false
        view?.findViewById<EPLoadingProgress>(R.id.loading)?.resetLoading()
        if (success) {
            view?.findViewById<EPLoadingProgress>(R.id.loading)?.visibility = View.GONE
        }
    }

    /**
     * finishLogin is delayed by 500 ms so the success text and toast appear first. The Handler is
     * bound to the looper of the thread that calls this method.
     */
    private fun onLoginSuccess(_response: ApiResponse2) {
        if(!isAdded) {
            return
        }
        handleLoginSuccess()
        view?.findViewById<TextView>(R.id.bind_phone_info)?.text = getString(R.string.account_g_bind_phone_number_success)
        finishLoading()
        ToastUtils.showToastResource(context, R.string.account_g_bind_success_toast)
        Handler().postDelayed(Runnable {
            finishLogin(true)
        }, 500L)
    }

    /**
     * Arguments are read before any view exists. A missing string argument defaults to an empty
     * string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            profileKey = getString("profileKey", "")
            platformId = getString("platformId", "")
            platformName = getString("platformName", "")
            notLoginTicket = getString("notLoginTicket", "")
            verifyTicket = getString("verifyTicket", "")
            // newInstance stores the error code as a String
            errorCode = getString("errorCode")?.toIntOrNull() ?: getInt("errorCode", -1)
        }
    }

    /**
     * The errorCode parameter shadows the field of the same name. The failure is reported to the
     * tracker before loading is finished.
     */
    private fun onLoginError(_response: ApiResponse2, errorCode: Int) {
        if(!isAdded) {
            return
        }
        AccountTracker.reportBindResult(mutableMapOf<String, Any>().apply {
            put("status", "fail")
            put("error_code", errorCode.toString())
            put("fail_info", _response.errorMessage ?: "")
        })
        finishLoading()
        handleLoginError(_response) {
            // Codes in 1201..1299, such as 1205, get their message from LoginDialogHelper. Any
            // other code uses the server message, or the default hint when that message is null or
            // empty.
            if(errorCode in 1201..1299) {
                ToastUtils.showToast(context, LoginDialogHelper.getErrorMessage(_response))
            }
            else {
                ToastUtils.showToast(context, _response.errorMessage.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.account_g_login_default_error_hint))
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(profileKey: String, platformId: String, platformName: String, notLoginTicket: String, verifyTicket: String, errorCode: String): MobileBindFragment {
            return MobileBindFragment().apply {
                arguments = bundleOf("profileKey" to profileKey,
                        "platformId" to platformId,
                        "platformName" to platformName,
                        "notLoginTicket" to notLoginTicket,
                        "verifyTicket" to verifyTicket,
                        "errorCode" to errorCode)
            }
        }

        const val FRAGMENT_MOBILE_BIND = "fragment_mobile_bind"
    }

    /**
     * Returns the same constant that the companion exposes, so callers can look this fragment up
     * by that tag.
     */
    override fun getFragmentTag(): String {
        return FRAGMENT_MOBILE_BIND
    }
}
