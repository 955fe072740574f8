/*
 * Verifies the current phone number before a change, and then opens the new-number page with the
 * ticket it gets back. There are two paths. In the first, submitPhoneChange sends the SMS code,
 * and on success openChatUrl forwards the returned ticket. In the second, a click on the
 * captcha_error view runs onConfirmClick, which checks the typed id; a positive check leads to
 * updateSubmitBackground, which opens either the authorize route or customer service.
 * awemeAuthorized and resumeSuppressed, updated in bindViews on stop, decide whether the next
 * resume is tracked. The shared ChangePhoneState.changingPhone flag, set by the new-number page,
 * makes this page finish on resume.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.model.b_2
import com.bytedance.sdk.account.api.handler.c_2
import com.bytedance.sdk.account.api.handler.e
import com.bytedance.sdk.account.api.d.g
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * Verifies the original phone number before it is changed.
 */
class OldPhoneActivity : ChangePhoneActivity() {
    /**
     * True after this page has deliberately opened another page (the authorize route or the
     * new-number page). The next bindViews reads it and resets it.
     */
    private var awemeAuthorized = false
    /**
     * Written by bindViews. It is true when the page stopped without one of those navigations, and
     * it makes the next onResume skip its tracking event.
     */
    private var resumeSuppressed = false

    // runs the real onStop; the next resume is only tracked when the page was left on purpose
    fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 6005).isSupported) {
            return
        }
        super.onStop()
        // Example: opening the new-number page sets awemeAuthorized, so on stop this becomes false
        // and the return is tracked. Going to the background gives true, and the return is not
        // tracked. The reset below makes each navigation count only once.
        resumeSuppressed = !awemeAuthorized
        awemeAuthorized = false
    }

    private fun updateSubmitBackground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 6011).isSupported) {
            return
        }
        // Queries the account API with 0 and an empty string. The success handler checks the
        // returned collection from response.c() for a marker entry.
        AccountService.accountApi.a(0, "", object : e() {
            var redirector: ChangeQuickRedirect? = null

            override fun a(response: g?, errorCode: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, redirector, false, 6002).isSupported) {
                    return
                }
                showToast(response?.g ?: getString(R.string.jump_three_authorize_fail))
            }

            override fun b(response: b_2?) {
                a(response as g?)
            }

            override fun a(response: g?) {
                val authorized: Boolean
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, redirector, false, 6001).isSupported) {
                    return
                }
                // A null response or a null c() counts as not authorized, because comparing null
                // with true gives false.
                authorized = response?.c()?.contains("aweme_v2") == true
                if (authorized) {
                    // Set before routing so the upcoming stop counts as intentional and the return
                    // is tracked.
                    awemeAuthorized = true
                    RouterUtils.openChangePhoneThreeAuthorize(this@OldPhoneActivity)
                } else {
                    // Every other case, including a null response, falls back to customer service.
                    openCustomerService()
                }
            }
        })
    }

    override fun submitPhoneChange() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 6010).isSupported) {
            return
        }
        val captcha = findViewById<AppCompatEditText>(R.id.code_et).text?.toString()
        // Sends the SMS code with 28 and false. On success, the value from response.c() becomes
        // the ticket for the new-number page. trackLoginResult below is called once per submit,
        // outside the callback, whatever the outcome.
        AccountService.accountApi.a(captcha, 28, false, object : com.bytedance.sdk.account.g.b.a.g() {
            var redirector: ChangeQuickRedirect? = null

            override fun a(response: com.bytedance.sdk.account.api.a.g?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, redirector, false, 6000).isSupported) {
                    return
                }
                verifyWithNumber(this@OldPhoneActivity, response?.c())
                trackCertificationResult("success", "", "original", "", "")
            }

            override fun a(response: com.bytedance.sdk.account.api.a.g?,
                           errorCode: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, redirector, false, 5999).isSupported) {
                    return
                }
                showToast(response?.g ?: getString(R.string.doing_failed))
                // Codes 1201 through 1299 inclusive set the shared errorState. For example, 1205
                // sets it, while 1300 only shows the toast and logs the failure.
                if (errorCode in 1201..1299) {
                    errorState.value = true
                }
                trackCertificationResult("fail", "", "original",
                        response?.g ?: "", errorCode.toString())
            }

            override fun b(response: b_2?) {
                a(response as com.bytedance.sdk.account.api.a.g?)
            }
        })
        trackLoginResult("", "original")
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onResume", true)
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 6008).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onResume", false)
            return
        }
        super.onResume()
        // After a successful change on the new-number page, the flag is cleared here and this page
        // closes too, without logging a view.
        if (ChangePhoneState.changingPhone) {
            ChangePhoneState.changingPhone = false
            finish()
        } else if (!resumeSuppressed) {
            trackCertification("", "original")
        }
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onResume", false)
    }

    /**
     * Passes the ticket, which may be null, unchanged to openChatUrl on the given activity.
     */
    private fun verifyWithNumber(oldPhoneActivity: OldPhoneActivity, ticket: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(oldPhoneActivity, ticket), null, redirector, true, 6006).isSupported) {
            return
        }
        oldPhoneActivity.openChatUrl(ticket)
    }

    private fun onConfirmClick(oldPhoneActivity: OldPhoneActivity, view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(oldPhoneActivity, view), null, redirector, true, 6012).isSupported) {
            return
        }
        val text = oldPhoneActivity.findViewById<AppCompatEditText>(R.id.user_id).text
        // A null or empty id shows a prompt toast and sends no request.
        if (text.isNullOrEmpty()) {
            oldPhoneActivity.showToast(oldPhoneActivity.getString(R.string.please_input_old_mobile))
        } else {
            // Checks the typed value with two empty strings. A true c() on the response continues
            // to updateSubmitBackground; a null response or a false result shows the phone-checked
            // dialog instead.
            AccountService.accountApi.a(text.toString(), "", "", object : c_2() {
                var redirector: ChangeQuickRedirect? = null

                override fun a(response: com.bytedance.sdk.account.api.d.d?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response), this, redirector, false, 6004).isSupported) {
                        return
                    }
                    if ((response != null) && response.c()) {
                        oldPhoneActivity.updateSubmitBackground()
                    } else {
                        oldPhoneActivity.showPhoneCheckedDialog()
                    }
                }

                override fun a(response: com.bytedance.sdk.account.api.d.d?,
                               errorCode: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, redirector, false, 6003).isSupported) {
                        return
                    }
                    // The toast joins the server message, or the network-failure string, with " :
                    // " and the code. For example, error code 7 gives "<message> : 7".
                    ToastUtils.showToast(oldPhoneActivity,
                            (response?.g ?: oldPhoneActivity.getString(R.string.network_fail)) + " : " + errorCode)
                }

                override fun b(response: b_2?) {
                    // Treats the generic response as a success through the one-argument overload.
                    a(response as com.bytedance.sdk.account.api.d.d?)
                }
            })
        }
    }

    private fun openChatUrl(ticket: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(ticket), this, redirector, false, 6014).isSupported) {
            return
        }
        // Marks the navigation as intentional before opening the new-number page with the ticket
        // and the "origin_number" value.
        awemeAuthorized = true
        RouterUtils.openChangePhoneNew(this, ticket, "origin_number")
    }

    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, redirector, false, 6007).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onCreate", false)
            return
        }
        super.onCreate(bundle)
        // The confirm action is attached to the captcha_error view's click listener.
        findViewById<TextView>(R.id.captcha_error).setOnClickListener(
                View.OnClickListener { view: View -> onConfirmClick(this, view) })
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onCreate", false)
    }

    override fun sendSmsCode(phoneNumber: String, phoneResourceType: Int, ticket: String?,
                             callBack: OneLoginTaskBase) {
        if (PatchProxy.proxy(arrayOf<Any?>(phoneNumber, phoneResourceType, ticket, callBack), this, redirector, false, 6013).isSupported) {
            return
        }
        // Unlike the new-number page, this passes the caller's type and ticket through unchanged,
        // then logs the send-reason event.
        super.sendSmsCode(phoneNumber, phoneResourceType, ticket, callBack)
        trackSendReason("original", "")
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onStart", false)
    }

    override fun onStop() {
        // As on the new-number page, super.onStop runs inside bindViews by way of dispatchPreDraw.
        dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.change_phone.OldPhoneActivity", "onWindowFocusChanged",
                true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null

        // stops the page and, when the transition crash optimizer is active, flushes pending pre-draw listeners
        fun dispatchPreDraw(oldPhoneActivity: OldPhoneActivity) {
            // bindViews runs first, so the stop and the flag update happen even when the pre-draw
            // dispatch is skipped or throws.
            oldPhoneActivity.bindViews()
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val decorView: View = oldPhoneActivity.window.decorView
                    val viewTreeObserver: ViewTreeObserver = decorView.getViewTreeObserver()
                    viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
