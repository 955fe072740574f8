/*
 * Collects a new phone number and SMS code and submits them, together with the ticket passed in by
 * the previous step, to change the bound number. onCreate reads the ticket and source extras and
 * relabels the form. sendSmsCode and submitPhoneChange then hand that ticket to the account API.
 * On success the shared ChangePhoneState.changingPhone flag is set and the page finishes; the
 * old-number page reads that flag on its next resume and closes itself. onStop goes through
 * dispatchPreDraw into bindViews, whose stopped flag decides whether the next onResume logs a
 * certification view.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.model.b_2
import com.bytedance.sdk.account.api.model.d
import com.bytedance.sdk.account.onelogin.base.c_2
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * 换绑流程中的新的手机号
 */
class NewPhoneActivity : ChangePhoneActivity() {
    /**
     * Assigned in onCreate from the "ticket_params" extra, or an empty string when the extra is
     * missing. The isInitialized checks below are therefore false only before onCreate has run.
     */
    private lateinit var ticket: String
    // set on stop so that the following resume is not tracked again
    private var stopped = false
    /**
     * Holds the "source" extra, or an empty string, and is passed unchanged to every tracking call
     * in this class.
     */
    private var source = ""

    // runs the real onStop and remembers that the page was stopped
    fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 5993).isSupported) {
            return
        }
        super.onStop()
        stopped = true
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onResume", true)
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 5996).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onResume", false)
            return
        }
        super.onResume()
        // Example: create then resume logs a view. Stop then resume only clears the flag, so
        // coming back from the background is not logged again.
        if (!stopped) {
            trackCertification(source, "new")
        } else stopped = false
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onResume", false)
    }

    private fun updateSubmitBackground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 5994).isSupported) {
            return
        }
        // Called once from onCreate after super.onCreate. It sets the name label and the id hint,
        // and hides both error labels before any input.
        findViewById<TextView>(R.id.user_name).text = getString(R.string.user_name)
        findViewById<AppCompatEditText>(R.id.user_id).hint = getString(R.string.identity_card)
        findViewById<TextView>(R.id.phone_number_error).visibility = View.GONE
        findViewById<TextView>(R.id.captcha_error).visibility = View.GONE
    }

    override fun submitPhoneChange() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 5997).isSupported) {
            return
        }
        // Text can be null, so phone and captcha may be null; they are passed to the API as they
        // are.
        val phone = findViewById<AppCompatEditText>(R.id.phone_et).text?.toString()
        val captcha = findViewById<AppCompatEditText>(R.id.code_et).text?.toString()
        try {
            // When the ticket is not initialized nothing is sent, but the finally block still logs
            // a login-result event.
            if (this::ticket.isInitialized) {
                AccountService.accountApi.a(phone, captcha, null, ticket,
                        object : c_2() {
                            var redirector: ChangeQuickRedirect? = null

                            override fun a(response: d<com.bytedance.sdk.account.g.a.c_2>?) {
                                if (PatchProxy.proxy(arrayOf<Any?>(response), this, redirector, false, 5992).isSupported) {
                                    return
                                }
                                // Set before finish so that the old-number page, when it resumes,
                                // sees the flag and closes as well.
                                ChangePhoneState.changingPhone = true
                                finish()
                                trackCertificationResult("success", source, "new", "", "")
                            }

                            override fun a(response: d<com.bytedance.sdk.account.g.a.c_2>?,
                                           errorCode: Int) {
                                if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, redirector, false, 5991).isSupported) {
                                    return
                                }
                                // Falls back to a generic failure string when the response has no
                                // message. The failure event gets that message, or an empty
                                // string, plus the numeric code.
                                showToast(response?.g ?: getString(R.string.doing_failed))
                                trackCertificationResult("fail", source, "new",
                                        response?.g ?: "", errorCode.toString())
                            }

                            @Suppress("UNCHECKED_CAST")
                            override fun b(response: b_2?) {
                                // Second entry point for the callback: it casts the generic
                                // response and handles it as a success through the one-argument
                                // overload.
                                a(response as d<com.bytedance.sdk.account.g.a.c_2>?)
                            }
                        })
            }
        } catch (e: Exception) {
        } finally {
            // Runs whether the request was sent, skipped or threw, so each submit attempt logs
            // exactly one login-result event.
            trackLoginResult(source, "new")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, redirector, false, 5995).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onCreate", false)
            return
        }
        super.onCreate(bundle)
        // An empty value still initializes the field, so later requests are sent with the empty
        // ticket.
        ticket = intent.getStringExtra("ticket_params") ?: ""
        source = intent.getStringExtra("source") ?: ""
        updateSubmitBackground()
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onCreate", false)
    }

    /**
     * Ignores the incoming type and ticket and always sends type 20 with this page's own ticket.
     * The send-reason event is logged even when the call is skipped or throws.
     */
    override fun sendSmsCode(phoneNumber: String, phoneResourceType: Int, ticket: String?,
                             callBack: OneLoginTaskBase) {
        if (PatchProxy.proxy(arrayOf<Any?>(phoneNumber, phoneResourceType, ticket, callBack), this, redirector, false, 5998).isSupported) {
            return
        }
        try {
            if (this::ticket.isInitialized) {
                super.sendSmsCode(phoneNumber, 20, this.ticket, callBack)
            }
        } catch (e: Exception) {
        }
        trackSendReason("new", source)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onStart", false)
    }

    override fun onStop() {
        // Does not call super.onStop directly; dispatchPreDraw reaches it through bindViews.
        dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", "onWindowFocusChanged",
                true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null

        // stops the page and, when the transition crash optimizer is active, flushes pending pre-draw listeners
        fun dispatchPreDraw(newPhoneActivity: NewPhoneActivity) {
            newPhoneActivity.bindViews()
            // Pre-draw listeners are flushed only when the optimizer has a context and the device
            // runs API 21 or later. Any throwable is caught, so the stop handling still finishes.
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val decorView: View = newPhoneActivity.window.decorView
                    val viewTreeObserver: ViewTreeObserver = decorView.getViewTreeObserver()
                    viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
