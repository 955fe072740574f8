/*
 * Picks the login screen to show and builds the alert dialogs used during sign-in, with small
 * helpers for phone formatting, error codes, status reporting and one settings list. Each
 * screen-choosing method runs an asynchronous account or carrier lookup and hands a
 * BaseAccountFragment to the caller's onFinish callback, falling back to a fixed fragment when a
 * step fails. Each dialog method builds a StandardAlertDialog, reports the user's choice through
 * its callback before dismissing, and shows it with state loss allowed under its own fragment tag.
 * A null Context skips the dialog; where there is a callback, it is called at once with a negative
 * or null result.
 */
package com.bytedance.ep.m_account.utils

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.view.CarrierOneLoginFragment
import com.bytedance.ep.m_account.view.DeviceLoginFragment
import com.bytedance.ep.m_account.view.DyOneLoginFragment
import com.bytedance.ep.m_account.view.MobileLoginFragment
import com.bytedance.ep.m_account.view.base.BaseAccountFragment
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.Router
import com.bytedance.sdk.account.api.handler.AccountCallback
import com.bytedance.sdk.account.api.handler.LoginCallback
import com.bytedance.sdk.account.api.model.ApiResponse2
import com.bytedance.sdk.account.api.response.AccountResponse
import com.bytedance.sdk.account.api.response.LoginResponse
import com.bytedance.sdk.account.impl.AccountSaveManager
import com.bytedance.sdk.account.platform.api.CarrierLoginPlatform
import com.bytedance.sdk.account.platform.core.AuthListener
import com.bytedance.sdk.account.platform.core.LoginErrorResponse
import com.bytedance.sdk.account.platform.core.PlatformManager
import com.bytedance.sdk.account.save.callback.EntityCallback
import com.bytedance.sdk.account.save.entity.AccountEntity
import org.json.JSONArray

object LoginDialogHelper {

    // Returns 1 when the platform is the aweme platform, ignoring the "_v2" suffix
    fun resolvePlatformType(platformName: String): Int {
        // Every "_v2" is removed from both names before comparing, so "aweme" and "aweme_v2" both
        // give 1, while "other_v2" gives 0.
        val excPlatform = "aweme_v2".replace("_v2", "")
        val curPlatform = platformName.replace("_v2", "")
        return if (curPlatform == excPlatform) 1 else 0
    }

    // Formats the input as "xxx xxxx xxxx", keeping only the spaces at the separator positions
    fun formatPhoneNumber(phoneNumber: String): String {
        val stringBuilder = java.lang.StringBuilder()
        for (index in 0 until phoneNumber.length) {
            // The checks on index 3 and 8 use positions in the input, not the output, so a
            // user-typed space there is kept and any other space is dropped.
            if (index != 3 && index != 8 && phoneNumber[index] == ' ') {
                continue
            }

            stringBuilder.append(phoneNumber[index])

            // A separator is inserted just before the character that makes the output 4 or 9 long,
            // unless that character is itself a space. For "13812345678", the builder reaches
            // "1381" and becomes "138 1", then "138 12345" becomes "138 1234 5", and the result is
            // "138 1234 5678". After an insert the length is 5 or 10, so the same length cannot
            // trigger a second insert.
            if (stringBuilder.length == 4 || stringBuilder.length == 9) {
                if (stringBuilder[stringBuilder.length - 1] != ' ') {
                    stringBuilder.insert(stringBuilder.length - 1, ' ')
                }
            }
        }

        return stringBuilder.toString()
    }

    fun isRetryableErrorCode(code: Int): Boolean {
        // Only the three listed codes count as retryable; every other code, including zero, gives
        // false.
        return (code == 1091
            || code == 1092
            || code == 1093)
    }

    fun isUnbindErrorCode(code: Int): Boolean {
        return code == 1075
    }

    fun getErrorMessage(errorResponse: ApiResponse2): String {
        return when {
            // A null or empty server message is replaced by the default error string, so callers
            // always get text they can show.
            errorResponse.errorMessage.isNullOrEmpty() -> ResourceUtils.getString(R.string.default_error_msg)
            else -> errorResponse.errorMessage
        }
    }

    /**
     * Two lookups run in order: an account request, then on success the latest saved login. The
     * result is a DeviceLoginFragment. A failure at either step yields a DyOneLoginFragment
     * instead.
     */
    fun fetchAccount(onFinish: (BaseAccountFragment) -> Unit) {
        AccountService.accountApi.request(object : AccountCallback() {
            // A device that can sign in at once continues into the saved-account lookup; the
            // response itself is not read here.
            override fun onApiSuccess(accountResult: AccountResponse?) {
                fetchSavedAccount(accountResult)
            }

            override fun onFailWithCode(accountResult: AccountResponse?, errorCode: Int) {
                onFinish(createLoginFragment(LoginWay.DY_ONE_LOGIN))
            }

            private fun fetchSavedAccount(accountResult: AccountResponse?) {
                AccountSaveManager.getInstance().getLatestLoginInfo(object : EntityCallback {
                    override fun onSuccess(accountEntity: AccountEntity?) {
                        // A missing entity or field is passed on as an empty avatar or name rather
                        // than falling back to another login screen.
                        val avatarUrl = accountEntity?.avatarUrl ?: ""
                        val userName = accountEntity?.screenName ?: ""
                        onFinish(DeviceLoginFragment.newInstance(avatarUrl, userName))
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        onFinish(createLoginFragment(LoginWay.DY_ONE_LOGIN))
                    }
                })
            }
        })
    }

    /**
     * A null way, or any value without its own branch such as MOBILE_LOGIN, falls through to
     * MobileLoginFragment.
     */
    private fun createLoginFragment(way: LoginWay?): BaseAccountFragment {
        return when (way) {
            LoginWay.DEVICE_LOGIN -> {
                DeviceLoginFragment()
            }
            LoginWay.DY_ONE_LOGIN -> {
                DyOneLoginFragment()
            }
            LoginWay.CARRIER_ONE_LOGIN -> {
                CarrierOneLoginFragment()
            }
            else -> {
                MobileLoginFragment()
            }
        }
    }

    fun showBannedDialog(context: Context?, fragmentManager: FragmentManager) {
        // With no context nothing is shown and the caller is not told, since this method has no
        // callback.
        context ?: return
        val alertDialog = StandardAlertDialog().apply {
            setTitle(context.getString(R.string.banned_title))
            setContent(context.getString(R.string.this_account_had_banned))
            setPositiveButton(context.getString(R.string.appeal)) {
                // The appeal button opens the feedback route tagged with from_type=banned before
                // closing the dialog.
                Router.buildRoute(context, "//feedback?from_type=banned").open()
                this.dismissAllowingStateLoss()
            }
            setNegativeButton(context.getString(R.string.cancel)) {
                this.dismissAllowingStateLoss()
            }
        }

        alertDialog.showAllowingStateLoss(fragmentManager, "banned_dialog_fragment_tag")
    }

    fun showCancelLogoutDialog(
        context: Context?,
        token: String,
        cancelMessage: String,
        fragmentManager: FragmentManager,
        onFinish: (LoginResponse?) -> Unit
    ) {
        // A missing context reports null right away, so the caller's flow continues without the
        // dialog.
        context ?: run {
            onFinish(null)
            return
        }
        val alertDialog = StandardAlertDialog().apply {
            setTitle(context.getString(R.string.cancel_logout_title))
            setContent(context.getString(R.string.cancel_logout_content, cancelMessage))
            setPositiveButton(context.getString(R.string.cancel_logout)) {
                // The request runs with the given token while the dialog closes right away. Both
                // the success and the failure callback pass the LoginResponse through unchanged,
                // so the caller must inspect the response to tell the outcome.
                AccountService.accountApi.request(token, object : LoginCallback() {
                    override fun onFailWithCode(accountResult: LoginResponse?, errorCode: Int) {
                        onFinish(accountResult)
                    }

                    override fun onApiSuccess(accountResult: LoginResponse?) {
                        onLogoutSuccess(accountResult)
                    }

                    private fun onLogoutSuccess(accountResult: LoginResponse?) {
                        onFinish(accountResult)
                    }
                })
                this.dismissAllowingStateLoss()
            }
            // This button only closes the dialog, and onFinish is not called on this path.
            setNegativeButton(context.getString(R.string.known)) {
                this.dismissAllowingStateLoss()
            }
        }

        alertDialog.showAllowingStateLoss(fragmentManager, "abandon_cancel_dialog_fragment_tag")
    }

    fun showExitBindDialog(
        context: Context?,
        fragmentManager: FragmentManager,
        onResult: (Boolean) -> Unit
    ) {
        context ?: run {
            onResult(false)
            return
        }
        val alertDialog = StandardAlertDialog().apply {
            setTitle(context.getString(R.string.exit_bind_dialog_title))
            setContent(context.getString(R.string.exit_bind_dialog_content))
            // Giving up reports false and continuing reports true, and the result is sent before
            // the dialog closes.
            setNegativeButton(context.getString(R.string.exit_bind_dialog_give_up)) {
                onResult(false)

                this.dismissAllowingStateLoss()
            }
            setPositiveButton(context.getString(R.string.exit_bind_dialog_continue_bind)) {
                onResult(true)
                this.dismissAllowingStateLoss()
            }
        }

        alertDialog.showAllowingStateLoss(fragmentManager, "exit_bind_dialog_fragment_tag")
    }

    fun showPrivacyConfirmDialog(
        context: Context?,
        fragmentManager: FragmentManager,
        onFinish: (Boolean) -> Unit
    ) {
        context ?: run {
            onFinish(false)
            return
        }
        val alertDialog = StandardAlertDialog().apply {
            setTitle(ResourceUtils.getString(R.string.privacy_confirm_title))
            // Start gravity is set because the content is a longer span-bearing agreement text,
            // not a short centred message.
            setContentGravity(Gravity.START)
            setContent(buildAgreementText(context))
            setNegativeButton(context.getString(R.string.disagree)) {
                onFinish(false)
                this.dismissAllowingStateLoss()
            }
            setPositiveButton(context.getString(R.string.agree)) {
                onFinish(true)
                this.dismissAllowingStateLoss()
            }
        }

        alertDialog.showAllowingStateLoss(fragmentManager, "privacy_confirm_dialog_fragment_tag")
    }

    fun requestCarrierLogin(onFinish: (BaseAccountFragment?) -> Unit) {
        val platform = PlatformManager.getService(CarrierLoginPlatform::class.java)
        platform.getPhoneInfo(object : AuthListener {
            override fun onSuccess(bundle: Bundle?) {
                // The fragment is built only if the bundle has a "security_phone" string, and it
                // also receives the platform's carrier. If the bundle is null or the key is
                // missing, onFinish gets null.
                onFinish(bundle?.getString("security_phone")?.run {
                    CarrierOneLoginFragment.newInstance(platform.carrier, this)
                })
            }

            override fun onError(errorResponse: LoginErrorResponse?) {
                // On a carrier error the caller gets the standard mobile login screen rather than
                // null.
                onFinish(createLoginFragment(LoginWay.MOBILE_LOGIN))
            }
        })
    }

    private fun buildAgreementText(context: Context): SpannableStringBuilder {
        val longText = ResourceUtils.getString(R.string.privacy_agreement_prefix)

        // Each link span starts at the length recorded before its link text is appended and ends
        // at the current length, so it covers exactly that text. With a 10-character prefix and a
        // 4-character link, the first span is [10, 14).
        return SpannableStringBuilder(longText).apply {
            append(ResourceUtils.getString(R.string.user_agreement_link_text))
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the user agreement page in the in-app browser with a fixed title.
                    BrowserActivityStarter.createWithUrl(context, "https://student-api.example/ep/h5/static-page?conf=userAgreement", false).setTitle(ResourceUtils.getString(R.string.user_agreement_title)).start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Both links share the agreement link colour and have the underline removed.
                    ds.color = ResourceUtils.getColor(R.color.agreement_link_color)
                    ds.isUnderlineText = false
                }
            }, longText.length, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(ResourceUtils.getString(R.string.privacy_agreement_and))
            // The length is recorded after the connecting text, so the second span covers only the
            // privacy policy link. Continuing the example, a 1-character connector gives
            // privacyLength 15 and a span of [15, 19).
            val privacyLength = length
            append(ResourceUtils.getString(R.string.privacy_policy_link_text))
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Unlike the agreement link, this one also calls setUseWebviewTitle(true).
                    BrowserActivityStarter.createWithUrl(context, "https://student-api.example/ep/h5/static-page?conf=privacyPolicy", false)
                        .setTitle(ResourceUtils.getString(R.string.privacy_policy_title))
                        .setUseWebviewTitle(true)
                        .start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ResourceUtils.getColor(R.color.agreement_link_color)
                    ds.isUnderlineText = false
                }
            }, privacyLength, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun reportLoginStatus(isSuccess: Boolean) {
        // Success is reported as 0 and failure as 1 under the account_login_status key, with no
        // extra data.
        val status = if (isSuccess) 0 else 1
        MonitorReporter.reportStatusRate("account_login_status", status, null)
    }

    private val loginWays = mutableListOf<LoginWay>()

    fun getNotPopUntilHomeWhiteList(): List<String> {
        // The list is read from the main_settings group with an empty JSONArray as the default. A
        // null or empty array gives emptyList(), so callers never receive null.
        return SettingsFacade.getInstance()
            .getSettingOrDefault<JSONArray?>(
                "not_pop_until_home_white_list",
                JSONArray(),
                "main_settings"
            )
            ?.takeIf { it.length() > 0 }
            ?.let { jsonArray ->
                ArrayList<String>().apply {
                    for (index in 0 until jsonArray.length()) {
                        // An exception while reading an element counts as null, and null elements
                        // are skipped. Every other element is added in its toString form, so the
                        // number 5 becomes "5".
                        val white = runCatching { jsonArray.opt(index) }.getOrNull()
                        white?.toString()?.let { item ->
                            add(item)
                        }
                    }
                }
            } ?: emptyList()
    }

}
