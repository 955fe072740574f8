/*
 * Base activity for the legacy account screens. On creation it reads from the launching intent
 * whether a successful login should be announced, and it locks the screen to portrait. It gives
 * subclasses one shared non-cancelable progress dialog, a prefix text with two clickable links, a
 * request for a six-digit code, and a way to finish with a login result. The notifyOnSuccess flag
 * set in onCreate is the state that ties startup to finishWithLoginResult. Each non-trivial method
 * first calls PatchProxy.proxy with the shared changeQuickRedirect and returns early when the
 * result reports isSupported.
 */
package com.bytedance.ep.m_account.view.legacy

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.fragment.dialog.StandardProgressDialog
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.manager.AccountManager
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase

abstract class BaseLegacyAccountActivity : BaseActivity() {

    /**
     * One dialog instance serves every showProgress and dismissProgress call on this activity. It
     * cannot be cancelled by back or by an outside touch, so only dismissProgress closes it.
     */
    private val progressDialog = StandardProgressDialog().apply {
        isCancelable = false
        closeByTouchOutside = false
    }

    var loginBusy: Boolean = false

    // 是否登录成功时通知
    private var notifyOnSuccess: Boolean = true

    override fun shouldShowStatusBarColor() = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity", "onCreate", true)
        // If the proxy result reports isSupported, the closing onTrace call still runs before the
        // early return, so the true call is paired with a false one on both exit paths.
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                6034
            ).isSupported
        ) {
            ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity", "onCreate", false)
            return
        }

        super.onCreate(savedInstanceState)

        // 是否登录成功时通知
        intent?.apply {
            // The flag stays true when the extra is absent, and also when intent is null, because
            // the safe call then skips the block.
            notifyOnSuccess = getBooleanExtra("notify_login_success", true)
        }

        // 强制使用竖屏状态
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity", "onCreate", false)
    }

    fun showProgress(tips: String) {
        if (PatchProxy.proxy(
                arrayOf(tips),
                this,
                changeQuickRedirect,
                false,
                6040
            ).isSupported
        ) {
            return
        }

        // The tips are set before show, so the dialog appears with the new text even though the
        // same instance is reused.
        progressDialog.setTips(tips)
        progressDialog.show(supportFragmentManager, "account_progress_dialog_tag")
    }

    fun dismissProgress() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6041).isSupported) {
            return
        }

        progressDialog.dismiss()
    }

    /**
     * Empty default that subclasses may override.
     */
    open fun onLoginHook() {}

    fun finishWithLoginResult(loginSuccess: Boolean) {
        // The Boolean is passed to the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (loginSuccess) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                6038
            ).isSupported
        ) {
            return
        }

        val data = Intent().apply {
            putExtra("login_success", loginSuccess)
        }
        // The result code and the login_success extra are set before finish(), so the launching
        // screen receives them whether the login succeeded or failed.
        setResult(200000, data)

        // Both conditions must hold. For example, with the notify_login_success extra false, a
        // successful login still returns login_success=true but does not call AccountManager.
        if (loginSuccess && notifyOnSuccess) {
            AccountManager.notifyLoginChange(true)
        }

        finish()
    }

    open fun getPrivacyProtocolSpan(prefixStr: String = ""): SpannableStringBuilder {
        val patchResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(prefixStr),
            this,
            changeQuickRedirect,
            false,
            6036
        )
        if (patchResult.isSupported) {
            // When isSupported is set, the proxy's result object is returned as the span text in
            // place of the built one.
            return patchResult.result as SpannableStringBuilder
        }
        // An empty argument, which is also the default, falls back to the account_protocol_prefix
        // resource. Any other argument is used as given.
        val prefix = if (prefixStr.isEmpty()) {
            getString(R.string.account_protocol_prefix)
        } else {
            prefixStr
        }
        return SpannableStringBuilder(prefix).apply {
            val protocol = resources.getString(R.string.account_agreement)
            append(protocol)
            object : ClickableSpan() {

                override fun onClick(widget: View) {
                    if (PatchProxy.proxy(
                            arrayOf(widget),
                            this,
                            changeQuickRedirect,
                            false,
                            6029
                        ).isSupported
                    ) {
                        return
                    }

                    BrowserActivityStarter(
                        this@BaseLegacyAccountActivity,
                        "https://student-api.example/ep/h5/static-page?conf=userAgreement"
                    )
                        .setTitle(getString(R.string.account_agreement))
                        .start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    if (PatchProxy.proxy(
                            arrayOf(ds),
                            this,
                            changeQuickRedirect,
                            false,
                            6030
                        ).isSupported
                    ) {
                        return
                    }

                    ds.color = ContextCompat.getColor(this@BaseLegacyAccountActivity, R.color.account_link_text)
                    ds.isUnderlineText = false
                }
            }.also {
                // The span runs from the end of the prefix to the current length, which at this
                // point covers only the agreement text. For example, with a prefix of length 2 and
                // an agreement of length 4 it covers 2..6. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
                // from growing when the "and" text is appended next.
                setSpan(it, prefix.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val and = resources.getString(R.string.account_and)
            append(and)
            val policy = resources.getString(R.string.account_policy)
            append(policy)
            // This records the length once the policy text is appended, so offset minus
            // policy.length is where the policy starts. Continuing the example, a 1-character
            // "and" and a 4-character policy give 11, so the span covers 7..11.
            var offset = length
            object : ClickableSpan() {

                override fun onClick(widget: View) {
                    if (PatchProxy.proxy(
                            arrayOf(widget),
                            this,
                            changeQuickRedirect,
                            false,
                            6031
                        ).isSupported
                    ) {
                        return
                    }


                    BrowserActivityStarter(
                        this@BaseLegacyAccountActivity,
                        "https://student-api.example/ep/h5/static-page?conf=privacyPolicy"
                    )
                        .setTitle(getString(R.string.account_policy))
                        .setDisableSlideOut()
                        .start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    if (PatchProxy.proxy(
                            arrayOf(ds),
                            this,
                            changeQuickRedirect,
                            false,
                            6032
                        ).isSupported
                    ) {
                        return
                    }

                    ds.color = ContextCompat.getColor(this@BaseLegacyAccountActivity, R.color.account_link_text)
                    ds.isUnderlineText = false
                }
            }.also {
                // The span covers exactly the policy text at the end of the builder. The "and"
                // text between the two links stays unclickable.
                setSpan(it, offset - policy.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun sendCode(
        mobile: String,
        type: Int,
        extraParams: MutableMap<String, Any>? = null,
        callback: OneLoginTaskBase
    ) {
        if (PatchProxy.proxy(
                arrayOf(mobile, type, extraParams, callback),
                this,
                changeQuickRedirect,
                false,
                6033
            ).isSupported
        ) {
            return
        }

        // 请求6位验证码
        AccountService.accountApi.request(
            mobile,
            type,
            0,
            null,
            -1,
            0,
            null,
            null,
            (extraParams ?: mutableMapOf()).apply {
                // When the caller passes a map, this entry is written into that same map, so the
                // caller sees is6Digits afterwards. When the argument is null, a new map is used.
                this["is6Digits"] = "1"
            },
            callback
        )
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_account.view.legacy.BaseLegacyAccountActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Static field read by every PatchProxy.proxy call in this class and in its anonymous
         * spans. It is null until something assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
