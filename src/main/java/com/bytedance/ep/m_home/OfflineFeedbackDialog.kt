/*
 * Shows a feedback dialog whose title, message and target link come from the app_offline_config
 * settings group, with defaults when a key is unset. initContentView fills the layout and colours
 * part of the customer-service line. It then wires two click targets: one opens the configured
 * link in a browser page, and the other asks ImCustomerServiceManager for a page URL and routes to
 * it when that URL is valid. Both paths dismiss the dialog afterwards.
 */
package com.bytedance.ep.m_home

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.im_customer_service.ImCustomerServiceManager
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.router.SmartRouter

/**
 * layoutResId defaults to the offlineFeedbackDialog layout and is exactly what getLayoutResId
 * returns.
 */
class OfflineFeedbackDialog constructor(private val layoutResId: Int = R.layout.offlineFeedbackDialog) : ImmersionDialogFragment() {
    override fun getLayoutResId(): Int {
        return layoutResId
    }

    override fun initContentView(layout: FrameLayout) {
        // When the patch proxy reports the call as supported, all of the view setup below is
        // skipped.
        if (PatchProxy.proxy(arrayOf(layout), this, changeQuickRedirect, false, 12134).isSupported) {
            return
        }
        val title = SettingsFacade.getInstance().getSettingOrDefault("feedback_title", "反馈问卷", "app_offline_config")
        val content = SettingsFacade.getInstance().getSettingOrDefault("feedback_content_msg", getString(R.string.offlineFeedbackContent), "app_offline_config")
        val url = SettingsFacade.getInstance().getSettingOrDefault("feedback_link_url", "", "app_offline_config")
        layout.findViewById<TextView>(R.id.header).text = title
        layout.findViewById<TextView>(R.id.contentMsgView).text = content
        layout.findViewById<TextView>(R.id.clickCustomerServiceView).run {
            val spannable = SpannableStringBuilder(getString(R.string.offlineFeedbackCustomerService))
            // highlight everything after the full-width question mark
            val firstIndex = spannable.indexOf("？") + 1
            // indexOf gives -1 when the mark is missing, so firstIndex is 0, and a mark at index 0
            // gives 1; both cases skip the span. Example: in a 7-char text with the mark at index
            // 3, firstIndex is 4 and characters 4 to 7 are coloured.
            if (firstIndex > 1 && firstIndex < spannable.length) {
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#04498D")), firstIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = spannable
        }
        layout.findViewById<TextView>(R.id.gotoBtn).setOnClickListener {
            BrowserActivityStarter.create(context).setUrl(url).start()
            dismissAllowingStateLoss()
        }
        layout.findViewById<TextView>(R.id.clickCustomerServiceView).setOnClickListener {
            // The callback dismisses the dialog whether or not the URL is valid; it routes to
            // pageUrl first only when isValid is true.
            ImCustomerServiceManager.getUrl({ isValid: Boolean, pageUrl: String? ->
                if (isValid) {
                    SmartRouter.buildRoute(requireContext(), pageUrl).open()
                    dismissAllowingStateLoss()
                    return@getUrl
                }
                dismissAllowingStateLoss()
            })
        }
    }

    companion object {

        /**
         * Hook field passed to the PatchProxy.proxy call in this class; it stays null unless
         * assigned elsewhere.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
