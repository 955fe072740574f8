/*
 * Shows a consent dialog as soon as the activity is created and hands the user's choice to the
 * subclass through agree. Neither dialog can be closed by back press or outside touch, so the flow
 * ends only through a button. In the first dialog, accepting turns tourist mode off and calls
 * agree(), and declining opens a second retain dialog. In the retain dialog, accepting does the
 * same, declining turns tourist mode on and calls agree(true), and tapping its link text reopens
 * the first dialog and dismisses itself. Both dialog bodies are spannable strings whose link
 * ranges are drawn in the theme color without underline.
 */
package com.bytedance.ep.ebase.privacy

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.ep.basebusiness.uikit.dialog.UIBaseDialogBuilder
import com.bytedance.ep.ebase.R
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ies.uikit.base.BaseActivity
import com.bytedance.news.common.service.manager.ServiceManager

abstract class PrivacyActivityBase : BaseActivity() {

    /**
     * Set only by showRetainDialog, so it is either null or the retain dialog; the first dialog is
     * never stored, and nothing here dismisses it.
     */
    private var dialog: Dialog? = null

    /**
     * Subclasses set this on their first agree call and return early on later ones, so a repeated
     * button tap cannot rerun the agree path.
     */
    var isAgreed = false

    private fun onDisagreeConfirmed() {
        showRetainDialog()
    }

    private fun showPrivacyDialog() {
        val builder = UIBaseDialogBuilder(this)
        // With both cancel paths off, the user must pick a button, so every exit from this dialog
        // goes through agree or the retain dialog.
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.setMessage(getString(R.string.ebase_privacy_confirm_title))
        builder.setScrollableMessage(buildPrivacyContent(), Gravity.START)
        builder.enableLinks()
        // Caps the scrollable message at 288 dp, converted to pixels for the current screen
        // density.
        builder.setMessageHeight(ResourceUtils.dpToPxInt(288))
        builder.setPositiveButtonText(R.string.ebase_agree)
        // A missing account service only skips the tourist-mode call; agree still runs, with
        // killProgress left false.
        builder.setPositiveClickListener {
            val accountService = ServiceManager.getService(IAccountService::class.java)
            accountService?.setTouristMode(false)
            agree()
        }
        builder.setNegativeButtonText(R.string.ebase_disagree2)
        builder.setNegativeClickListener {
            onDisagreeConfirmed()
        }
        builder.create().show()
    }

    private fun showRetainDialog() {
        val builder = UIBaseDialogBuilder(this)
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.setMessage(R.string.ebase_privacy_retain_title)
        builder.setScrollableMessage(buildRetainContent(), Gravity.START)
        builder.enableLinks()
        builder.setPositiveButtonText(R.string.ebase_retain_agree)
        builder.setPositiveClickListener {
            val accountService = ServiceManager.getService(IAccountService::class.java)
            accountService?.setTouristMode(false)
            agree()
        }
        builder.setNegativeButtonText(R.string.ebase_retain_disagree)
        // This is the only path that passes true, so subclasses can tell a tourist-mode exit from
        // a full agreement.
        builder.setNegativeClickListener {
            val accountService = ServiceManager.getService(IAccountService::class.java)
            accountService?.setTouristMode(true)
            agree(true)
        }
        // Kept so the link span in the retain text can dismiss this dialog.
        dialog = builder.create()
        dialog?.show()
    }

    private fun buildRetainContent(): SpannableStringBuilder {
        val prefix: String = getString(R.string.retain_dialog_content_prefix)
        return SpannableStringBuilder(prefix).apply {
            val userAgreement: String = resources.getString(R.string.retain_dialog_content_agreement)
            append(userAgreement)
            // The span runs from prefix.length to the length after the agreement is appended, so
            // it covers only that text. With a 10-char prefix and a 6-char agreement it is [10,
            // 16), and EXCLUSIVE_EXCLUSIVE keeps the hint appended next from joining it.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Shows the consent dialog again before closing this one, which sends the user
                    // back to the first choice.
                    showPrivacyDialog()
                    dialog?.dismiss()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Overrides the default link look: theme color, no underline.
                    ds.color = ContextCompat.getColor(this@PrivacyActivityBase, R.color.main_theme_color)
                    ds.isUnderlineText = false
                }
            }, prefix.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val privacyConfirmHint: String = resources.getString(R.string.retain_dialog_content)
            append(privacyConfirmHint)
        }
    }

    private fun buildPrivacyContent(): SpannableStringBuilder {
        val prefix: String = getString(R.string.privacy_dialog_content_prefix)
        return SpannableStringBuilder(prefix).apply {
            val userAgreement: String = resources.getString(R.string.privacy_dialog_content_agreement)
            append(userAgreement)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the user agreement page in the in-app browser with a fixed title from
                    // resources.
                    BrowserActivityStarter.createWithUrl(
                        this@PrivacyActivityBase,
                        "https://api.edu-app.example/ep/h5/static-page?conf=userAgreement",
                        false
                    )
                        .setTitle(getString(R.string.ebase_user_agreement_title))
                        .start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@PrivacyActivityBase, R.color.main_theme_color)
                    ds.isUnderlineText = false
                }
            }, prefix.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val between: String = resources.getString(R.string.privacy_dialog_content_and)
            append(between)
            // Captured after the connecting text is appended, so the second span starts at the
            // policy text and not at the end of the first link.
            val privacyPolicyStart = length

            val privacyPolicy: String = resources.getString(R.string.privacy_dialog_content_policy)
            append(privacyPolicy)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Unlike the agreement link, this page also tells the browser to use the web
                    // page's own title.
                    BrowserActivityStarter.createWithUrl(
                        this@PrivacyActivityBase,
                        "https://api.edu-app.example/ep/h5/static-page?conf=privacyPolicy",
                        false
                    )
                        .setTitle(getString(R.string.ebase_privacy_policy_title))
                        .setUseWebviewTitle(true)
                        .start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@PrivacyActivityBase, R.color.main_theme_color)
                    ds.isUnderlineText = false
                }
            }, privacyPolicyStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // getText keeps any styling in the string resource, which getString would strip.
            val privacyPolicySuffix: CharSequence = resources.getText(R.string.privacy_dialog_content_suffix)
            append(privacyPolicySuffix)
            append(resources.getText(R.string.ebase_privacy_disagree_tip))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation with a saved state, so the dialog appears
        // each time.
        showPrivacyDialog()
    }

    /**
     * killProgress is true only when the user declines in the retain dialog.
     */
    abstract fun agree(killProgress: Boolean = false)
}
