/*
 * Runs a screen where the user enters a phone number and an SMS verification code, requests the
 * code, and submits. onCreate calls setupViews, which routes every click to private companion
 * functions that take the activity as a parameter. It also attaches text watchers that toggle the
 * clear icons and recompute the submit background through refreshSubmitState. Code-error styling
 * flows through the codeErrorState LiveData, which the code watcher resets on each edit.
 * Subclasses supply doLogin and may override sendPhoneCode, isAgreementChecked or setupViews, and
 * onDestroy detaches the watchers and cancels the countdown.
 */
package com.bytedance.ep.m_account.view.legacy

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.widget.CountDownTextView
import com.bytedance.ep.m_account.widget.SendCountDownView
import com.bytedance.ep.uikit.base.SimpleTextWatcher
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.sdk.account.api.model.d
import com.bytedance.sdk.account.g.a.h
import com.bytedance.sdk.account.onelogin.base.f

open class BaseBindActivity : BaseLegacyAccountActivity() {

    /**
     * Holds the handlers as static functions that receive the activity explicitly, and JvmStatic
     * exposes them as static methods to Java callers.
     */
    companion object {

        /**
         * This is the only public handler, and it just forwards to the private
         * updateSubmitBackground so that callers outside the class can restyle the button.
         */
        @JvmStatic
        fun refreshSubmitState(activity: BaseBindActivity) {
            activity.updateSubmitBackground()
        }

        @JvmStatic
        private fun onAgreementClick(activity: BaseBindActivity, view: View) {
            // Tapping the protocol text toggles the agreement checkbox, so the text acts as the
            // checkbox's label.
            activity.findViewById<CheckImageView>(R.id.civ_login_agreement).toggle()
        }

        @JvmStatic
        private fun onBackClick(activity: BaseBindActivity, view: View) {
            // Reports a false login result before calling onLoginHook, while onBackPressed makes
            // the same two calls in the opposite order.
            activity.finishWithLoginResult(false)
            activity.onLoginHook()
        }

        @JvmStatic
        private fun onClearPhoneClick(activity: BaseBindActivity, view: View) {
            // Clearing the text triggers phoneTextWatcher, which hides the clear icon and restyles
            // the submit button as disabled.
            activity.findViewById<AppCompatEditText>(R.id.aet_bind_phone_input).setText("")
        }

        @JvmStatic
        private fun onClearCodeClick(activity: BaseBindActivity, view: View) {
            activity.findViewById<AppCompatEditText>(R.id.aet_bind_code_input).setText("")
        }

        @JvmStatic
        private fun updateCodeErrorStyle(activity: BaseBindActivity, show: Boolean) {
            if (show) {
                activity.findViewById<AppCompatEditText>(R.id.aet_bind_code_input).setTextColor(ContextCompat.getColor(activity, R.color.bind_code_error))
                activity.findViewById<ImageView>(R.id.iv_bind_code_error_icon).visibility = View.VISIBLE
            } else {
                activity.findViewById<AppCompatEditText>(R.id.aet_bind_code_input).setTextColor(ContextCompat.getColor(activity, R.color.bind_code_normal))
                activity.findViewById<ImageView>(R.id.iv_bind_code_error_icon).visibility = View.INVISIBLE
            }
        }

        @JvmStatic
        private fun onSendCodeClick(activity: BaseBindActivity, view: View) {
            val inputPhoneStr = activity.findViewById<AppCompatEditText>(R.id.aet_bind_phone_input).text
            // isNullOrEmpty covers both a null Editable and empty text. Only emptiness is checked
            // before sending.
            if (inputPhoneStr.isNullOrEmpty()) {
                ToastUtils.showToastResourceDefault(activity, R.string.toast_input_empty_phone)
                return
            }
            activity.sendPhoneCode(inputPhoneStr.toString())
        }

        @JvmStatic
        private fun onLoginClick(activity: BaseBindActivity, view: View) {
            // Returns silently on incomplete input, and in that case updateSubmitBackground has
            // already shown the disabled background.
            if (!activity.isInputComplete()) return
            if (!activity.isAgreementChecked()) {
                // When the agreement is unchecked, a confirmation dialog is shown instead. On
                // confirm the checkbox is ticked before doLogin, so isAgreementChecked reads true
                // during login, and on decline nothing happens.
                LoginDialogHelper.showPrivacyConfirmDialog(
                    activity,
                    activity.supportFragmentManager
                ) { confirm ->
                    if (confirm) {
                        activity.findViewById<CheckImageView>(R.id.civ_login_agreement).toggle()
                        activity.doLogin()
                    }
                }
            } else {
                activity.doLogin()
            }
        }
    }

    /**
     * Stays false until the first successful send, and the send tracking reads it to tell
     * "user_click" from "resend".
     */
    var hasSent = false
    override fun getContentLayoutId(): Int {
        return R.layout.m_account_activity_bind2
    }

    private val phoneTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            findViewById<ImageView>(R.id.iv_bind_clear_phone).visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            refreshSubmitState(this@BaseBindActivity)
        }
    }

    private val codeTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            findViewById<ImageView>(R.id.iv_bind_clear_code).visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            // Any edit to the code clears the error style, so an error lasts only until the user
            // changes the input.
            codeErrorState.setValue(false)
            refreshSubmitState(this@BaseBindActivity)
        }
    }

    /**
     * Within this file it is only ever set to false, and the observer in setupViews turns each
     * value into the error style.
     */
    val codeErrorState: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the default back handling is skipped.
        onLoginHook()
        finishWithLoginResult(false)
    }

    private fun updateSubmitBackground() {
        findViewById<TextView>(R.id.tv_bind_submit).background =
            getDrawable(if (isInputComplete()) R.drawable.m_account_bg_submit_enabled else R.drawable.m_account_bg_submit_disabled)
    }

    // Complete when an 11-digit phone number and a 6-digit code are entered
    private fun isInputComplete(): Boolean {
        // A null text falls back to empty, which fails the length check. Length counts characters,
        // so with "12345678901" and "123456" the result is true, while a 5-character code gives
        // false.
        val inputPhone: CharSequence = findViewById<AppCompatEditText>(R.id.aet_bind_phone_input).text ?: ""
        val inputCode: CharSequence = findViewById<AppCompatEditText>(R.id.aet_bind_code_input).text ?: ""
        return inputPhone.length == 11 && inputCode.length == 6
    }

    open fun isAgreementChecked(): Boolean {
        // ?. and ?: give false when the layout has no checkbox.
        return findViewById<CheckImageView>(R.id.civ_login_agreement)?.isChecked() ?: false
    }

    open fun setupViews() {
        findViewById<TextView>(R.id.tv_bind_protocol).apply {
            // LinkMovementMethod lets clickable spans in the privacy text respond to taps, and
            // highlightColor sets the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            this.text = getPrivacyProtocolSpan()
            this.highlightColor = ContextCompat.getColor(this@BaseBindActivity, R.color.privacy_protocol_highlight)
            this.setOnClickListener { view -> onAgreementClick(this@BaseBindActivity, view) }
        }

        findViewById<ImageView>(R.id.iv_bind_back).apply {
            setOnClickListener { view -> onBackClick(this@BaseBindActivity, view) }
        }

        findViewById<AppCompatEditText>(R.id.aet_bind_phone_input).apply {
            addTextChangedListener(phoneTextWatcher)
        }

        findViewById<AppCompatEditText>(R.id.aet_bind_code_input).apply {
            addTextChangedListener(codeTextWatcher)
        }

        findViewById<ImageView>(R.id.iv_bind_clear_phone).setOnClickListener { view -> onClearPhoneClick(this@BaseBindActivity, view) }

        findViewById<ImageView>(R.id.iv_bind_clear_code).setOnClickListener { view -> onClearCodeClick(this@BaseBindActivity, view) }

        // Using the activity as lifecycle owner, the observer receives the current value
        // (initially false) once started, so the normal style is applied from the start.
        codeErrorState.observe(this) { show: Boolean ->
            updateCodeErrorStyle(this@BaseBindActivity, show)
        }

        findViewById<SendCountDownView>(R.id.tv_bind_send_code).run {
            // The countdown starts as soon as the views are built, running 60000 ms with 1000 ms
            // ticks. onTick writes the resend label with count, and onFinish restores the get-code
            // label.
            restartCountDown(60000L, 1000L)
            setOnClickListener { view -> onSendCodeClick(this@BaseBindActivity, view) }
            setOnCountDownListener(object : CountDownTextView.CountDownListener {
                override fun onFinish(view: CountDownTextView) {
                    view.text = getString(R.string.get_verification_code)
                }

                override fun onTick(count: Int, view: CountDownTextView) {
                    view.text = getString(R.string.resend_code_before, count)
                }
            })
        }

        findViewById<TextView>(R.id.tv_bind_submit).setOnClickListener { view -> onLoginClick(this@BaseBindActivity, view) }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    open fun sendPhoneCode(phoneNum: String) {
        // The 24 passed here is also reported as send_reason in both callbacks, so the values must
        // stay in step.
        sendCode(phoneNum, 24, callback = object : f() {
            // This one-argument override records "success", marks hasSent, moves focus to the code
            // input and starts the countdown again.
            override fun a(result: d<h>?) {
                AccountTracker.reportSendSms(mutableMapOf<String, Any>().apply {
                    // hasSent is read before being set below, so the first successful send reports
                    // "user_click" and later ones report "resend".
                    put("send_method", if (hasSent) "resend" else "user_click")
                    put("send_reason", 24)
                    put("status", "success")
                })
                this@BaseBindActivity.hasSent = true
                this@BaseBindActivity.findViewById<AppCompatEditText>(R.id.aet_bind_code_input).requestFocus()
                this@BaseBindActivity.findViewById<SendCountDownView>(R.id.tv_bind_send_code).startCountDown()
            }

            // This overload records "fail" with the error code. It uses result?.g as the message,
            // or doing_failed when that is null, and shows the same text as a toast.
            override fun a(result: d<h>?, code: Int) {
                AccountTracker.reportSendSms(mutableMapOf<String, Any>().apply {
                    put("send_method", if (this@BaseBindActivity.hasSent) "resend" else "user_click")
                    put("send_reason", 24)
                    put("status", "fail")
                    put("error_code", code)
                    put("fail_info", result?.g ?: getString(R.string.doing_failed))
                })
                ToastUtils.showToast(
                    this@BaseBindActivity,
                    result?.g ?: getString(R.string.doing_failed)
                )
            }
        })
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removes the watchers attached in setupViews and cancels the timer, whether it was
        // started there or after a send.
        findViewById<AppCompatEditText>(R.id.aet_bind_phone_input).removeTextChangedListener(phoneTextWatcher)
        findViewById<AppCompatEditText>(R.id.aet_bind_code_input).removeTextChangedListener(codeTextWatcher)
        findViewById<SendCountDownView>(R.id.tv_bind_send_code).cancelCountDown()
    }

    /**
     * Empty by default. onLoginClick calls it only after the input is complete and the agreement
     * is checked.
     */
    open fun doLogin() {}
}
