/*
 * Runs a two-step phone login. The user first enters a phone number and asks for an SMS code, then
 * enters that code to log in. The MobileEditView's type acts as the mode switch: tryToLogin sends
 * a code while the view is in phone-number mode and calls loginBySmsCode while it is in code mode,
 * and a successful send moves the view into code mode. onTextChange unlocks the button at 11
 * number characters or 6 code characters, and it submits a complete code on its own. startLoading
 * and finishLoading wrap every request and set the isLoading and isSendingSms flags.
 */
package com.bytedance.ep.m_account.view

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.bytedance.ep.utils.AppUtils
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.onelogin.base.AccountTaskBase
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import com.bytedance.sdk.account.onelogin.model.DeviceResult
import com.bytedance.sdk.account.onelogin.model.OneLoginResult

/**
 * The fragment passes itself to setOnEditListener in initView, so the edit view calls back into
 * onTextChange here.
 */
class MobileLoginFragment : BaseAccountFragment(R.layout.fragment_mobile_login), SmsCodeListener {
    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        const val FRAGMENT_MOBILE_LOGIN = "fragment_mobile_login"

        @JvmStatic
        fun newInstance(param1: String, param2: String): MobileLoginFragment {
            val fragment = MobileLoginFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns the constant above as this page's tag.
     */
    override fun getFragmentTag(): String = FRAGMENT_MOBILE_LOGIN

    /**
     * Belongs to the parent fragment's view, not this one. It stays null when the parent has no
     * back_btn.
     */
    private var backBtn: ImageView? = null

    /**
     * Gate for the login button. It starts false, so clicks are ignored until onTextChange sees
     * complete input.
     */
    private var enableLogin = false
    /**
     * A resend takes the same path as the first send, with the same send_reason and tracking.
     */
    override fun onResendSms() {
        sendSmsCode()
    }

    override fun tryToLogin() {
        // The `!!` throws if the view is gone. The mode decides whether this call submits the code
        // or requests one.
        if (view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!.type == LoginEditType.LOGIN_SMS_CODE) {
            loginBySmsCode()
        } else {
            sendSmsCode()
        }
    }

    private fun sendSmsCode() {
        startLoading()
        // Stays true for the whole request. finishLoading clears it on both success and error.
        isSendingSms = true
        view?.findViewById<TextView>(R.id.login_btn_text)!!.setText(getString(R.string.sending_sms_code))
        // A null phone number is sent as an empty string. Both callbacks also report the value 24
        // as send_reason.
        sendCode(
            (view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!.phoneNum ?: ""),
            24,
            callback = object : OneLoginTaskBase() {
                override fun onSuccess(resp: ApiDataResponse<OneLoginResult>?) {
                    // The callback can arrive after the fragment is detached, and getString would
                    // throw then, so it stops here.
                    if (!isAdded) {
                        return
                    }
                    AccountTracker.reportSendSms(mutableMapOf<String, Any>().apply {
                        put("send_method", "user_click")
                        put("send_reason", 24)
                        put("status", "success")
                    })
                    // Switching to code mode makes the next tryToLogin call loginBySmsCode, and
                    // makes onTextChange check the code length.
                    view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!.type = LoginEditType.LOGIN_SMS_CODE
                    view?.findViewById<MobileEditView>(R.id.mobile_edit_view)?.requestFocus()
                    // Lets the user go back to number entry. The listener set in initView hides
                    // the button again.
                    backBtn?.setVisibility(View.VISIBLE)
                    view?.findViewById<TextView>(R.id.login_btn_text)?.setText(getString(R.string.login))
                    ToastUtils.showToast(
                        context,
                        getString(
                            R.string.sms_code_sent,
                            LoginDialogHelper.formatPhoneNumber(
                                view?.findViewById<MobileEditView>(
                                    R.id.mobile_edit_view
                                )!!.phoneNum
                            )
                        )
                    )
                    // Uses the default resetSms = true, so the progress view is hidden.
                    finishLoading()
                }

                override fun onError(resp: ApiDataResponse<OneLoginResult>?, code: Int) {
                    if (!isAdded) {
                        return
                    }
                    AccountTracker.reportSendSms(mutableMapOf<String, Any>().apply {
                        put("send_method", "user_click")
                        put("send_reason", 24)
                        put("status", "fail")
                    })
                    // On failure the edit view keeps its current mode, so the button text goes
                    // back to the text for that mode for a retry.
                    view?.findViewById<TextView>(R.id.login_btn_text)?.setText(getString(
                        if (view?.findViewById<MobileEditView>(R.id.mobile_edit_view)?.type == LoginEditType.LOGIN_SMS_CODE) R.string.login else R.string.get_sms_code
                    ))
                    // The lambda shows the server's error message, or doing_failed when the
                    // response or its message is null.
                    handleLoginError(resp) {
                        ToastUtils.showToast(
                            context,
                            resp?.errorMessage ?: getString(R.string.doing_failed)
                        )
                    }
                    finishLoading()
                }
            }
        )
    }

    private fun startLoading() {
        isLoading = true
        view?.findViewById<EPLoadingProgress>(R.id.loading_progress)?.setLoading(true)
        view?.findViewById<EPLoadingProgress>(R.id.loading_progress)?.setVisibility(View.VISIBLE)
    }

    private fun loginBySmsCode() {
        // getLoginMethod yields one pair, which is wrapped into a one-entry map. The same map is
        // built again for each stat below.
        AccountTracker.reportLoginSubmit(mutableMapOf(getLoginMethod()))
        // Opens the Login quality scene. The callbacks close it with QualityStat.success or
        // QualityStat.fail, using the same scene label and extras.
        QualityStat.start(
            BusinessScene.Account.Login,
            QualityEventBuilder().setScene("登录").addExtras(mutableMapOf(getLoginMethod()))
        )
        startLoading()
        // Sends the phone number and the code the user typed, with null as the third argument.
        AccountService.accountApi.request(
            view?.findViewById<MobileEditView>(
                R.id.mobile_edit_view
            )!!.phoneNum,
            view?.findViewById<MobileEditView>(
                R.id.mobile_edit_view
            )!!.smsCode,
            null,
            object : AccountTaskBase() {
                override fun onSuccess(resp: ApiDataResponse<DeviceResult>) {
                    if (!isAdded) {
                        return
                    }
                    handleLoginSuccess()
                    QualityStat.success(
                        BusinessScene.Account.Login,
                        QualityEventBuilder().setScene("登录").addExtras(mutableMapOf(getLoginMethod()))
                    )
                    // resetSms = false stops the animation but leaves the progress view visible
                    // during the 500 ms pause below.
                    finishLoading(false)
                    view?.findViewById<TextView>(R.id.login_btn_text)?.setText(getString(R.string.login_success))
                    // Handler() binds to the current thread's looper. It waits 500 ms so the
                    // login_success text is seen before finishLogin(true).
                    Handler().postDelayed({
                        finishLogin(true)
                    }, 500)
                }

                override fun onError(resp: ApiDataResponse<DeviceResult>, code: Int) {
                    if (!isAdded) {
                        return
                    }
                    // Builds the failure report from the same login-method pair.
                    AccountTracker.reportLoginResult(mutableMapOf(getLoginMethod()).apply {
                        put("status", "fail")
                        val context = this@MobileLoginFragment.context
                        // is_native is 1 only when a context exists and AppUtils.isAwemeInstalled
                        // returns true. Otherwise it is 0, including after detach.
                        put("is_native", if (context != null && AppUtils.isAwemeInstalled(context)) 1 else 0)
                        put("error_code", code.toString())
                        put("fail_info", resp.errorMessage ?: "")
                    })

                    QualityStat.fail(
                        BusinessScene.Account.Login, true,
                        QualityEventBuilder().setScene("登录")
                            .addExtras(mutableMapOf(getLoginMethod())).addExtra("log_id", resp.logId ?: "")
                            .addExtra("error", resp.errorCode)
                            .addExtra("error_msg", resp.errorMessage ?: "")
                    )

                    // Here loading ends before the error handling runs.
                    finishLoading()
                    handleLoginError(resp) {
                        ToastUtils.showToast(
                            context,
                            LoginDialogHelper.getErrorMessage(resp)
                        )
                    }
                }
            }
        )
    }

    /**
     * Both flags are always cleared. Only the login-success path passes false to keep the progress
     * view on screen.
     */
    private fun finishLoading(resetSms: Boolean = true) {
        isLoading = false
        isSendingSms = false
        view?.findViewById<EPLoadingProgress>(R.id.loading_progress)?.stopAnimation()
        if (resetSms) {
            view?.findViewById<EPLoadingProgress>(R.id.loading_progress)?.setVisibility(View.GONE)
        }
    }

    override fun initView() {
        super.initView()
        // Clicks are dropped when the view is gone or enableLogin is false. Automatic clicks from
        // onTextChange pass this same check.
        view?.findViewById<LinearLayout>(R.id.login_btn)!!.setOnClickListener {
            if (view == null) {
                return@setOnClickListener
            }
            if (!enableLogin) {
                return@setOnClickListener
            }
            onLoginBtnClick()
        }

        view?.findViewById<ImageView>(R.id.switch_login_icon)!!.setImageResource(R.drawable.ic_switch_login)
        view?.findViewById<ImageView>(R.id.switch_login_icon)!!.setOnClickListener {
            if (view == null) {
                return@setOnClickListener
            }
            // Replaces this page with DyOneLoginFragment through sheetController. Nothing happens
            // when the controller is null.
            sheetController?.replace(DyOneLoginFragment.newInstance())
        }

        val mobileEditView = view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!
        // Each time the view is set up, it starts in phone-number mode.
        mobileEditView.type = LoginEditType.LOGIN_PHONE_NUMBER
        mobileEditView.setOnEditListener(this)
        // The re-edit link inside the edit view goes back to number entry and restores the
        // get_sms_code button text.
        mobileEditView.findViewById<TextView>(R.id.re_edit_phone).setOnClickListener {
            mobileEditView.type = LoginEditType.LOGIN_PHONE_NUMBER
            view?.findViewById<TextView>(R.id.login_btn_text)!!.setText(getString(R.string.get_sms_code))
        }
        // Looked up in the parent's view. It is null when there is no parent fragment or its view
        // is not created yet.
        backBtn = parentFragment?.view?.findViewById<ImageView>(R.id.back_btn)
        // Starts hidden. It only appears after a code is sent successfully.
        backBtn?.let { btn ->
            btn.setVisibility(View.GONE)
            btn.setOnClickListener {
                // Hides itself and restores number-entry mode and its button text, so the next
                // click requests a code again.
                btn.setVisibility(View.GONE)
                view?.findViewById<MobileEditView>(R.id.mobile_edit_view)?.type = LoginEditType.LOGIN_PHONE_NUMBER
                view?.findViewById<TextView>(R.id.login_btn_text)?.setText(getString(R.string.get_sms_code))
            }
        }
    }

    override fun onTextChange() {
        // Counts characters only. For example, a 10-character number leaves enableLogin false, and
        // the 11th character sets it true.
        if (view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!.type == LoginEditType.LOGIN_PHONE_NUMBER) {
            enableLogin = (view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!.phoneNum.length == 11)
        }
        if (view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!.type == LoginEditType.LOGIN_SMS_CODE) {
            // A code of exactly 6 characters enables login. Five characters, or seven, keep it
            // disabled.
            enableLogin = (view?.findViewById<MobileEditView>(R.id.mobile_edit_view)!!.smsCode.length == 6)
            // a complete code logs in right away
            if (enableLogin) {
                // performClick goes through the login_btn listener. Because enableLogin is already
                // true, it reaches onLoginBtnClick without a tap.
                view?.findViewById<LinearLayout>(R.id.login_btn)!!.performClick()
            }
        }
        // Runs after either branch, so the background always matches the final value of
        // enableLogin.
        view?.findViewById<LinearLayout>(R.id.login_btn)!!.background = if (enableLogin) {
            ResourceUtils.getFragmentDrawable(this, R.drawable.bg_login_btn_enabled)
        } else {
            ResourceUtils.getFragmentDrawable(this, R.drawable.bg_login_btn_disabled)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }
}
