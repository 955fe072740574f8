/*
 * Shows a one-tap login page for a phone number and carrier passed in as arguments, and starts a
 * login from tryToLogin. newInstance stores both strings in the arguments bundle, onCreate reads
 * them back into carrier and phoneNum, and initView puts the number and a carrier-specific
 * agreement link on screen. tryToLogin records a start event, replaces the button text with a
 * loading text and shows the loading widget, then passes a callback object to the SDK. The
 * callback's two overrides record success or failure, hide the loading widget, and then either
 * finish the login or move the sheet to another login page.
 */
package com.bytedance.ep.m_account.view

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.view.base.BaseAccountFragment
import com.bytedance.ep.m_account.widget.EPLoadingProgress
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.ep.utils.AppUtils
import com.bytedance.sdk.account.api.d.h
import com.bytedance.sdk.account.platform.a.b
import com.bytedance.sdk.account.platform.a.c
import com.bytedance.sdk.account.platform.a.g
import com.bytedance.sdk.account.platform.api.e
import com.bytedance.sdk.account.platform.k

import kotlin.jvm.JvmStatic

class CarrierOneLoginFragment : BaseAccountFragment(R.layout.m_account_layout_one_login_carrier) {

    companion object {
        /**
         * Returned by getFragmentTag; JvmField exposes it to Java callers as a plain static field.
         */
        @JvmField
        val FRAGMENT_CARRIER_ONE_LOGIN = "fragment_carrier_one_login"
        private val ARG_PARAM1 = "carrier"
        private val ARG_PARAM2 = "phoneInfo"

        @JvmStatic
        fun newInstance(param1: String, param2: String) = CarrierOneLoginFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }

    /**
     * Both stay null when the fragment has no arguments; tv_phone then shows nothing and
     * agreementSpan falls to its else branch.
     */
    private var carrier: String? = null
    private var phoneNum: String? = null

    override fun getFragmentTag(): String {
        return FRAGMENT_CARRIER_ONE_LOGIN
    }

    /**
     * Clears the fragment's isLoading flag, then resets and hides btnLoading; it needs a view,
     * because view!! throws when there is none.
     */
    private fun finishLoading() {
        (false).also { isLoading = it }
        view!!.findViewById<EPLoadingProgress>(R.id.btnLoading).apply {
            resetLoading()
            visibility = View.GONE
        }
    }

    /**
     * Sets isLoading on the fragment and shows btnLoading; tryToLogin calls it before starting the
     * SDK call.
     */
    private fun startLoading() {
        (true).also { isLoading = it }
        view!!.findViewById<EPLoadingProgress>(R.id.btnLoading).apply {
            visibility = View.VISIBLE
            isLoading = true
        }
    }

    // Returns the base span with nothing appended.
    override fun getPrivacyProtocolSpan(): SpannableStringBuilder {
            val builder = super.getPrivacyProtocolSpan()
            return builder.append()
        }

    override fun tryToLogin() {
        QualityStat.start(
            BusinessScene.Account.Login,
            QualityEventBuilder().setScene("登录").addExtras(mutableMapOf(getLoginMethod()))
        )
        AccountTracker.reportLoginSubmit(mutableMapOf(getLoginMethod()))
        // Keeps the current button text so the failure path can restore it; the success path
        // leaves the loading text in place.
        val loginBtnText = view!!.findViewById<TextView>(R.id.tvLoginBtn).text
        view!!.findViewById<TextView>(R.id.tvLoginBtn).text = getString(R.string.lg_btn_loading)

        startLoading()

        // Callback handed to the SDK below. Both overrides return at once when the fragment is no
        // longer added, so no stats, toasts or view lookups happen after it is removed.
        val platformLogin = object : k(this.context) {
            override fun a(response: h) {
                if (!isAdded) {
                    return
                }
                QualityStat.success(
                    BusinessScene.Account.Login,
                    QualityEventBuilder().setScene("登录").addExtras(mutableMapOf(getLoginMethod()))
                )

                // Runs after the success stat, then shows a toast, hides the loading widget and
                // calls finishLogin(true), in that order.
                handleLoginSuccess()
                ToastUtils.showToast(this@CarrierOneLoginFragment.context, "登录成功")
                finishLoading()
                finishLogin(true)
            }

            override fun b(response: b) {
                if (!isAdded) {
                    return
                }
                // The failure stat carries response.a, c and d as log_id, error and error_msg,
                // each replaced by an empty string when null.
                QualityStat.fail(
                    BusinessScene.Account.Login,
                    true,
                    QualityEventBuilder().setScene("登录").addExtras(mutableMapOf(getLoginMethod()))
                        .addExtra("log_id", response.a ?: "")
                        .addExtra("error", response.c ?: "")
                        .addExtra("error_msg", response.d ?: "")
                )

                // Only failures of type g carry an error code; other failures are reported to
                // QualityStat and only end the loading state.
                finishLoading()
                view!!.findViewById<TextView>(R.id.tvLoginBtn).text = loginBtnText
                if (response is g) {
                    AccountTracker.reportLoginResult(mutableMapOf<String, Any>(getLoginMethod()).apply {
                        put("status", "fail")
                        val context = this@CarrierOneLoginFragment.context
                        // is_native is 1 only when a context exists and the AppUtils check on it
                        // passes; otherwise it is 0.
                        put("is_native", if (context == null || !AppUtils.isAwemeInstalled(context)) 0 else 1)
                        put("error_code", response.g.toString())
                        put("fail_info", response.i ?: "")
                    })
                    // The codes are checked in order. The unbind check shows the cancel-close
                    // dialog, and the retryable check shows the banned dialog; both report status
                    // true. Any other code reports false, toasts response.d and replaces this page
                    // with MobileLoginFragment.
                    if (LoginDialogHelper.isUnbindErrorCode(response.g)) {
                        LoginDialogHelper.reportLoginStatus(true)
                        showCancelCloseDialog(response.o, getCancelCloseMsg(response.k))
                    } else if (LoginDialogHelper.isRetryableErrorCode(response.g)) {
                        LoginDialogHelper.reportLoginStatus(true)
                        LoginDialogHelper.showBannedDialog(this@CarrierOneLoginFragment.context, childFragmentManager)
                    } else {
                        LoginDialogHelper.reportLoginStatus(false)
                        ToastUtils.showToast(this@CarrierOneLoginFragment.context, response.d)
                        sheetController?.let {
                            it.replace(MobileLoginFragment())
                        }
                    }
                }
            }
        }
        // The login starts only here, after the loading state is shown; both callbacks end that
        // state.
        c.a(e::class.java).b(platformLogin)
    }

    /**
     * Builds the agreement_and text followed by the carrier's agreement title, with a
     * ClickableSpan covering only the title, from confirmStr.length to the end. For example,
     * carrier "telecom" makes the span cover the ct_agreement_name text, and a click opens that
     * carrier's page in the in-app browser with the same title. A null or unknown carrier leaves
     * both title and url empty.
     */
    private val agreementSpan: SpannableStringBuilder
        get() {
            val confirmStr = getString(R.string.agreement_and)
            val res = SpannableStringBuilder(confirmStr)
            var title = ""
            val url = when (carrier) {
                "mobile" -> {
                    title = getString(R.string.cm_agreement_name)
                    "https://wap.cmpassport.com/resources/html/contract.html"
                }
                "telecom" -> {
                    title = getString(R.string.ct_agreement_name)
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
                }
                "unicom" -> {
                    title = getString(R.string.cu_agreement_name)
                    "https://msv6.wosms.cn/html/oauth/protocol2.html"
                }
                else -> ""
            }

            res.append(title)
            res.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // Colours the link with brand_color and removes the underline.
                    ds.color = ResourceUtils.getFragmentColor(
                        this@CarrierOneLoginFragment,
                        R.color.brand_color
                    )
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    BrowserActivityStarter.createWithUrl(context, url, false)
                        .setTitle(title)
                        .start()
                }
            }, confirmStr.length, res.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return res
        }

    override fun initView() {
        super.initView()

        view!!.findViewById<TextView>(R.id.tv_phone).text = phoneNum
        // LinkMovementMethod is what lets the ClickableSpan in agreementSpan receive clicks.
        view!!.findViewById<TextView>(R.id.tvPrivacyProtocol).movementMethod =
            LinkMovementMethod.getInstance()
        view!!.findViewById<TextView>(R.id.tvPrivacyProtocol).text = agreementSpan
        view!!.findViewById<TextView>(R.id.tvPrivacyProtocol).highlightColor =
            ResourceUtils.getFragmentColor(this, R.color.account_highlight_color)

        // A click anywhere on the protocol text also toggles ivPrivacyCheck.
        view!!.findViewById<TextView>(R.id.tvPrivacyProtocol).setOnClickListener {
            view!!.findViewById<CheckImageView>(R.id.ivPrivacyCheck).toggle()
        }

        view!!.findViewById<ImageView>(R.id.ivPlatformLogin).setImageResource(R.drawable.ic_login_by_dy)
        view!!.findViewById<ImageView>(R.id.ivPlatformLogin).setOnClickListener {
            // view?.run skips the switch if the view is already gone when the click arrives;
            // sheetController may also be null.
            view?.run {
                sheetController?.replace(DyOneLoginFragment.newInstance())
            }
        }

        view!!.findViewById<LinearLayout>(R.id.llPasswordLogin).setOnClickListener {
            view?.run {
                sheetController?.replace(MobileLoginFragment())
            }
        }

        // The login button goes through onLoginBtnClick rather than calling tryToLogin directly.
        view!!.findViewById<LinearLayout>(R.id.llLoginBtn).setOnClickListener {
            view?.run {
                onLoginBtnClick()
            }
        }
    }

    /**
     * Fills carrier and phoneNum before initView reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            carrier = it.getString(ARG_PARAM1)
            phoneNum = it.getString(ARG_PARAM2)
        }
    }
}
