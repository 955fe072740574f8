/*
 * Renders the offline notice page, whose titles and texts come from app_offline_config settings
 * with built-in defaults. One sentence carries an underlined, coloured, clickable bind phrase.
 * Tapping that phrase shows a toast, opens the account safety page or starts login, depending on
 * account state, and then logs a binding click event. A feedback entry opens OfflineFeedbackDialog
 * and logs a question click event. Each method first calls PatchProxy.proxy and returns early when
 * the proxy reports support, returning the proxy's result where the method has one.
 */
package com.bytedance.ep.m_home

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.page.IPageHost
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.business_utils.log.EventLogger
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.uikit.base.BaseFragment
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager

class OfflineFragment : BaseFragment(R.layout.offlineFragment) {

    companion object {

        /**
         * Hook field passed to every PatchProxy.proxy call in the fragment; it is null unless
         * assigned elsewhere.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns the proxied instance when the proxy reports support, otherwise a fresh fragment.
         */
        fun create(): OfflineFragment {
            val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12137)
            if (patchProxy.isSupported) {
                return patchProxy.result as OfflineFragment
            }
            return OfflineFragment()
        }
    }

    /**
     * ClickableSpan that runs the given action on tap. It only receives taps because onViewCreated
     * sets LinkMovementMethod on the text view.
     */
    class ClickActionSpan constructor(private val action: () -> Unit) : ClickableSpan() {

        companion object {

            /**
             * Separate hook field for the span's own proxy check in onClick.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(widget: View) {
            if (PatchProxy.proxy(arrayOf(widget), this, changeQuickRedirect, false, 12139).isSupported) {
                return
            }
            action()
        }
    }

    private fun hasBindDyPlatform(): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12144)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        val iAccountService = ServiceManager.getService(IAccountService::class.java)
        // True only when the account service exists, the user is logged in and hasBindDyPlatform
        // reports true; a missing service yields false.
        return iAccountService != null && iAccountService.areLogin() && iAccountService.hasBindDyPlatform()
    }

    private fun showFeedbackDialog() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12148).isSupported) {
            return
        }
        // showNow commits the dialog on the child fragment manager at once. The event is sent
        // right after, with is_binding as 1 or 0.
        OfflineFeedbackDialog().showNow(childFragmentManager, "offline_feedback")
        EventLogger.Builder.create("xuelang_upgrade_page_click")
            .put("btn_type", "question")
            .put("is_binding", if (hasBindDyPlatform()) 1 else 0)
            .send()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12142).isSupported) {
            return
        }
        super.onResume()
        (activity as? IPageHost)?.setCurrentPage("pick_course")
    }

    private fun buildOfflineMsg(): CharSequence {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12143)
        if (patchProxy.isSupported) {
            return patchProxy.result as CharSequence
        }
        val offlineMsg = SettingsFacade.getInstance().getSettingOrDefault("home_content_how_to_use_content", "请通过抖音App【抖音课堂】进行课程购买及已购课程的学习服务。请绑定抖音账号后使用。立即绑定", "app_offline_config")
        val bindText = SettingsFacade.getInstance().getSettingOrDefault("c_bind_aweme", "立即绑定", "app_offline_config")
        // indexOf finds only the first occurrence. For message "Bind now. Bind now" with bind text
        // "Bind now", only the phrase at index 0 becomes clickable; a result of -1 leaves the
        // whole message plain.
        val startIndex = offlineMsg.indexOf(bindText)
        val bindClickText = buildUnderLineClickText(bindText) { handleBindAwemeClick() }
        val result = SpannableStringBuilder(offlineMsg).apply {
            if (startIndex >= 0) {
                // The spanned copy replaces exactly bindText.length characters, so the message
                // length is unchanged, and the spans of the replacement are carried into the
                // result.
                replace(startIndex, startIndex + bindText.length, bindClickText)
            }
        }
        return result
    }

    private fun handleBindAwemeClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12145).isSupported) {
            return
        }
        val iAccountService = ServiceManager.getService(IAccountService::class.java)

        // With no account service, nothing is opened, but the click is still logged below.
        if (iAccountService != null) {

            if (iAccountService.areLogin()) {
                if (iAccountService.hasBindDyPlatform()) {
                    ToastUtils.showToast(context, "当前学浪账号已绑定抖音")
                } else {
                    RouterUtils.openSchema(requireContext(), "profile/account_safe_page")
                }
            } else {
                iAccountService.login(requireContext())
            }
        }
        // The bind state is queried again here rather than reused from the branch above.
        logBindAwemeClick(hasBindDyPlatform())
    }

    private fun logBindAwemeClick(hasBindDyPlatform: Boolean) {
        if (PatchProxy.proxy(arrayOf(hasBindDyPlatform), this, changeQuickRedirect, false, 12140).isSupported) {
            return
        }
        EventLogger.Builder.create("xuelang_upgrade_page_click")
            .put("btn_type", "binding")
            .put("is_binding", if (hasBindDyPlatform) 1 else 0)
            .send()
    }

    private fun buildUnderLineClickText(text: String, onClick: () -> Unit): SpannableStringBuilder {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(text, onClick), this, changeQuickRedirect, false, 12141)
        if (patchProxy.isSupported) {
            return patchProxy.result as SpannableStringBuilder
        }
        return SpannableStringBuilder(text).apply {
            // All three spans cover 0 to text.length, so the underline, the click target and the
            // colour line up exactly. SPAN_EXCLUSIVE_EXCLUSIVE keeps them from spreading over text
            // inserted at either edge.
            setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ClickActionSpan(onClick), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#FE2C55")), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 12147).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        val offlineTimeTitle = view.findViewById<TextView>(R.id.offlineTimeTitle)
        val offlineTimeContent = view.findViewById<TextView>(R.id.offlineTimeContent)
        val howToUseTitle = view.findViewById<TextView>(R.id.howToUseTitle)
        val offlineMsgView = view.findViewById<TextView>(R.id.howToUseContent)
        offlineTimeTitle.text = SettingsFacade.getInstance().getSettingOrDefault("home_content_offline_time_title", "1、升级时间：", "app_offline_config")
        offlineTimeContent.text = SettingsFacade.getInstance().getSettingOrDefault("home_content_offline_time_content", "为了给各位学员提供更好的学习服务，学浪平台将于2024年7月20日24:00升级为「抖音课堂」。", "app_offline_config")
        howToUseTitle.text = SettingsFacade.getInstance().getSettingOrDefault("home_content_how_to_use_title", "2、后续如何使用：", "app_offline_config")
        // LinkMovementMethod lets ClickActionSpan receive taps, and the transparent highlight
        // hides the tap highlight on the phrase.
        offlineMsgView.movementMethod = LinkMovementMethod.getInstance()
        offlineMsgView.highlightColor = Color.TRANSPARENT
        offlineMsgView.text = buildOfflineMsg()
        // The feedback entry uses a plain click listener rather than a span.
        view.findViewById<TextView>(R.id.feedbackEntry).setOnClickListener {
            showFeedbackDialog()
        }
    }
}
