/*
 * Runs a change-phone screen with a phone field, a code field, clear icons, a send-code countdown
 * and a submit button, and leaves the submit step to subclasses through submitPhoneChange. Every
 * keystroke passes through a watcher that updates the clear icon and repaints the submit
 * background from isInputValid, and a click on submit reaches submitPhoneChange only when that
 * same check passes. The codeWatcher and updateErrorColor share errorState: any edit to the code
 * resets the flag, and the observer repaints the code field whenever the flag changes. The
 * customer-service link is fetched on demand and cached in linkChatUrl, and the track helpers send
 * fixed-key maps to AccountTracker.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.widget.CountDownTextView
import com.bytedance.ep.m_account.widget.SendCountDownView
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetLinkChatUrlResponse
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.ep.uikit.base.SimpleTextWatcher
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.retrofit2.b_2 as b
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.router.Router
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import com.bytedance.sdk.account.onelogin.model.OneLoginResult
import java.util.LinkedHashMap

/**
 * Description: 更改手机号界面
 */

abstract class ChangePhoneActivity : FragmentActivity(R.layout.activity_set_phone) {
    /**
     * Cached customer-service link. It is used only when non-empty, so after a failed fetch stores
     * null the next openCustomerService call fetches again.
     */
    var linkChatUrl: String? = null

    /**
     * Error flag for the code field, starting at false. The observer set up in bindViews repaints
     * the field on each change, and codeWatcher sets it back to false on every edit, so an error
     * mark clears as soon as the user types.
     */
    val errorState = MutableLiveData<Boolean>(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
    }

    private val phoneWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(s, start, before, count)
            // The clear icon follows the field length, so it stays visible while any characters
            // remain.
            findViewById<ImageView>(R.id.clear_phone_iv).visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            // Typing the 11th phone digit while a 6-character code is present switches the submit
            // background to the enabled drawable.
            updateSubmitBackground()
        }
    }

    private val codeWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(s, start, before, count)
            findViewById<ImageView>(R.id.clear_send_iv).visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            // Editing the code is taken as a new attempt, so any earlier error colouring is
            // removed.
            errorState.setValue(false)
            updateSubmitBackground()
        }
    }

    /**
     * Only character counts are compared, not the content. "13800000000" with "123456" gives 11
     * and 6, so the result is true. A 10-character phone gives false, and a null editor text
     * counts as empty.
     */
    private fun isInputValid(): Boolean {
        val phoneEt: AppCompatEditText = findViewById(R.id.phone_et)
        val codeEt: AppCompatEditText = findViewById(R.id.code_et)
        val phoneText: CharSequence = phoneEt.text ?: ""
        val codeText: CharSequence = codeEt.text ?: ""
        return phoneText.length == 11 && codeText.length == 6
    }

    /**
     * Runs after super.onCreate, which has inflated the layout given to the constructor, so every
     * findViewById here finds its view. The observer is bound to this activity's lifecycle.
     */
    private fun bindViews() {
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(::onClick)
        findViewById<AppCompatEditText>(R.id.phone_et).addTextChangedListener(phoneWatcher)
        findViewById<AppCompatEditText>(R.id.code_et).addTextChangedListener(codeWatcher)
        findViewById<ImageView>(R.id.clear_phone_iv).setOnClickListener(::onClick)
        findViewById<ImageView>(R.id.clear_send_iv).setOnClickListener(::onClick)
        errorState.observe(this) {
            updateErrorColor(this@ChangePhoneActivity, it)
        }
        // The 60-second countdown (1-second ticks) is made as the screen opens and starts once a
        // code has been sent.
        findViewById<SendCountDownView>(R.id.send_code_scdv)
                .restartCountDown(60 * 1000L, 1 * 1000L)
        // Every clickable view on the screen goes through the single onClick, which dispatches on
        // the view id.
        findViewById<SendCountDownView>(R.id.send_code_scdv)
                .setOnClickListener(::onClick)
        findViewById<SendCountDownView>(R.id.send_code_scdv)
                .setOnCountDownListener(object : CountDownTextView.CountDownListener {
                    override fun onFinish(countDownTextView: CountDownTextView) {
                        countDownTextView.text = getString(R.string.account_onelogin_count_disable_get_sms_code)
                    }

                    // untilFinished is formatted into the string resource, so the label shows the
                    // remaining count on each tick.
                    override fun onTick(untilFinished: Int, countDownTextView: CountDownTextView) {
                        countDownTextView.text = getString(
                                R.string.account_onelogin_count_able_get_sms_code,
                                untilFinished
                        )
                    }
                })
        findViewById<TextView>(R.id.submit_tv).setOnClickListener(::onClick)
    }

    private fun updateSubmitBackground() {
        val view: TextView = findViewById(R.id.submit_tv)
        view.background = getDrawable(if (isInputValid()) R.drawable.bg_submit_enabled else R.drawable.bg_submit_disabled)
    }

    /**
     * The watchers are removed and the countdown is cancelled, so no tick or text callback touches
     * this screen after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<AppCompatEditText>(R.id.phone_et).removeTextChangedListener(phoneWatcher)
        findViewById<AppCompatEditText>(R.id.code_et).removeTextChangedListener(codeWatcher)
        findViewById<SendCountDownView>(R.id.send_code_scdv).cancelCountDown()
    }

    private fun onClick(view: View) {
        when (view.id) {
            R.id.clear_phone_iv -> {
                findViewById<AppCompatEditText>(R.id.phone_et).setText("")
            }
            R.id.clear_send_iv -> {
                findViewById<AppCompatEditText>(R.id.code_et).setText("")
            }
            R.id.send_code_scdv -> {
                sendCode()
            }
            R.id.submit_tv -> {
                // The submit view is always clickable. This check makes the disabled background
                // real by ignoring taps until the phone has 11 characters and the code has 6.
                if (!isInputValid()) return
                submitPhoneChange()
            }
            R.id.back_iv -> {
                finish()
            }
        }
    }

    /**
     * Called only after isInputValid has passed. Subclasses read the fields and perform the actual
     * change.
     */
    abstract fun submitPhoneChange()

    /**
     * Uses the cached link when it exists. Otherwise it fetches the link, opens the result and
     * caches it, even when that result is null.
     */
    fun openCustomerService() {
        if (!linkChatUrl.isNullOrEmpty()) {
            openChatUrl(linkChatUrl)
        } else {
            fetchLinkChatUrl { url ->
                openChatUrl(url)
                linkChatUrl = url
            }
        }
    }

    fun showToast(text: String) {
        ToastUtils.showToast(this, text)
    }

    /**
     * A null link means the fetch gave no usable URL. The network-error page opens instead, and no
     * customer-service event is tracked.
     */
    private fun openChatUrl(url: String?) {
        if (url != null) {
            Router.buildRoute(this, url).open()
            AccountTracker.trackContactCustomerService()
        } else {
            RouterUtils.openSchema(this, "network_error")
        }
    }

    /**
     * On a transport failure the callback receives null, so the network-error page opens.
     */
    private fun fetchLinkChatUrl(callback: (String?) -> Unit) {
        val apiService = ApiServiceFactory.createService(UserApiService::class.java)
        apiService.getLinkChatUrl(1)
                .a(object : e<ApiResponse<GetLinkChatUrlResponse>> {
                    override fun onResponse(
                        call: b<ApiResponse<GetLinkChatUrlResponse>>?,
                        response: v<ApiResponse<GetLinkChatUrlResponse>>?
                    ) {
                        // rel is the URL only when response?.d() returns true and the body reports
                        // isApiOk. Any other response yields null, which openChatUrl treats like a
                        // failure.
                        val rel = if (response?.d() == true && response.e()?.isApiOk == true) response.e()?.data?.url else null
                        callback(rel)
                    }

                    override fun onFailure(
                        call: b<ApiResponse<GetLinkChatUrlResponse>>?,
                        e: Throwable?
                    ) {
                        callback(null)
                    }
                })
    }

    /**
     * Open with defaults, so subclasses can override it or pass a different type or source. The
     * is6Digits entry set to "1" lines up with the six-character code length that isInputValid
     * requires.
     */
    open fun sendSmsCode(
        phoneNumber: String,
        type: Int = 28,
        source: String? = null,
        callBack: OneLoginTaskBase
    ) {
        val defaultParam = LinkedHashMap<Any?, Any?>()
        defaultParam["is6Digits"] = "1"
        AccountService.accountApi.request(
            phoneNumber,
            type,
            0,
            source,
            -1,
            0,
            null,
            null,
            defaultParam,
            callBack
        )
    }

    /**
     * Only emptiness is checked here, not the 11-character rule. A partial number such as "138" is
     * still sent to sendSmsCode.
     */
    private fun sendCode() {
        val phoneEt: AppCompatEditText = findViewById(R.id.phone_et)
        val phoneText = phoneEt.text
        if (phoneText.isNullOrEmpty()) {
            showToast(getString(R.string.please_input_right_phone_num))
            return
        }
        sendSmsCode(phoneText.toString(), callBack = object : OneLoginTaskBase() {
            override fun onSuccess(response: ApiDataResponse<OneLoginResult>?) {
                // The countdown starts only after a successful send, so a failed request leaves
                // the send control usable for another try.
                findViewById<AppCompatEditText>(R.id.code_et).requestFocus()
                findViewById<SendCountDownView>(R.id.send_code_scdv).startCountDown()
            }

            override fun onError(response: ApiDataResponse<OneLoginResult>?, errorCode: Int) {
                // If the response has no error message, or the response itself is null, a generic
                // failure string is shown.
                val tip = response?.errorMessage ?: getString(R.string.doing_failed)
                showToast(tip)
            }
        })
    }

    /**
     * The track helpers always tag the event as "phone_sms" and pass the caller's strings through
     * unchanged as map values.
     */
    fun trackCertification(source: String, type: String) {
        AccountTracker.trackCertification(mapOf(
                "login_suggest_method" to "phone_sms",
                "certification_source" to source,
                "certification_type" to type
        ))
    }

    fun trackCertificationResult(
        status: String,
        source: String,
        type: String,
        failInfo: String,
        errorCode: String
    ) {
        AccountTracker.trackCertificationResult(mapOf(
                "login_method" to "phone_sms",
                "status" to status,
                "certification_source" to source,
                "certification_type" to type,
                "fail_info" to failInfo,
                "error_code" to errorCode
        ))
    }

    fun trackLoginResult(source: String, type: String) {
        AccountTracker.reportLoginResult(mapOf(
                "login_method" to "phone_sms",
                "certification_source" to source,
                "certification_type" to type
        ))
    }

    fun trackSendReason(reason: String, source: String) {
        AccountTracker.trackSendReason(mapOf(
                "send_reason" to reason,
                "certification_source" to source
        ))
    }

    /**
     * Both buttons dismiss the dialog. The negative button first starts openCustomerService, which
     * may complete asynchronously after the dialog has closed.
     */
    fun showPhoneCheckedDialog() {
        val dialog = StandardAlertDialog()
        dialog.setTitle(getString(R.string.after_check_phone_is_ok))
        dialog.setContent(getString(R.string.after_check_phone_content))
        dialog.setNegativeButton(getString(R.string.contact_customer_service)) {
            openCustomerService()
            dialog.dismissAllowingStateLoss()
        }
        dialog.setPositiveButton(getString(R.string.ok)) {
            dialog.dismissAllowingStateLoss()
        }
        dialog.showAllowingStateLoss(supportFragmentManager, "banned_dialog_fragment_tag")
    }

    companion object {
        /**
         * Kept in the companion with the activity passed in. true paints the code red and shows
         * the error icon. false restores black text and hides the icon with INVISIBLE, so the
         * layout keeps its space.
         */
        private fun updateErrorColor(activity: ChangePhoneActivity, show: Boolean) {
            if (show) {
                activity.findViewById<AppCompatEditText>(R.id.code_et)
                        .setTextColor(ContextCompat.getColor(activity, R.color.color_D44221))
                activity.findViewById<ImageView>(R.id.error_iv).visibility = View.VISIBLE
            } else {
                activity.findViewById<AppCompatEditText>(R.id.code_et)
                        .setTextColor(ContextCompat.getColor(activity, R.color.color_black))
                activity.findViewById<ImageView>(R.id.error_iv).visibility = View.INVISIBLE
            }
        }
    }
}
