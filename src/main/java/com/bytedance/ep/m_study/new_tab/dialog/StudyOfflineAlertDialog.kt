/*
 * Shows a dialog that cannot be cancelled. It points users to a classroom page reached through
 * another platform account, and it reads its message text and target link from the
 * "app_offline_config" settings group, with built-in defaults. showDialog attaches it to the
 * current top activity under a fixed tag and passes the entry source through the fragment
 * arguments. The close and leave buttons only dismiss the dialog. The go button acts on the user's
 * login and binding state. Every show and every click sends one event that carries the binding
 * state and the entry source.
 */
package com.bytedance.ep.m_study.new_tab.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.business_utils.log.EventLogger
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_study.R
import com.bytedance.ep.settings.SettingsManager
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.lazy

class StudyOfflineAlertDialog : ImmersionDialogFragment() {

    companion object {

        /**
         * Returns false when the setting is absent.
         */
        fun isShowStudyCardClickGuide(): Boolean {
            return SettingsManager.getInstance().getSettingOrDefault("show_study_card_click_guide", false, "app_offline_config")
        }

        /**
         * Does nothing when the top activity is not a FragmentActivity, and that includes a null
         * activity.
         */
        fun showDialog(enterFrom: String) {
            val activity = AppHolder.getTopActivity()
            if (activity is FragmentActivity) {
                // Only one instance of the dialog at a time
                if (activity.supportFragmentManager.findFragmentByTag("StudyOfflineAlertDialog") != null) {
                    return
                }
                // The tag passed to show must match the one looked up above, or repeated calls
                // would stack dialogs.
                StudyOfflineAlertDialog().apply {
                    arguments = Bundle().apply {
                        putString("enter_from", enterFrom)
                    }
                }.show(
                    activity.supportFragmentManager,
                    "StudyOfflineAlertDialog"
                )
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.study_offline_alert_dialog

    override var closeOnTouchOutside: Boolean = false

    /**
     * Read at most once per dialog instance, on first use. Here that is a go tap by a logged-in,
     * bound user.
     */
    private val classroomSchema: String by lazy {
        SettingsManager.getInstance().getSettingOrDefault(
            "aweme_classroom_study_schema",
            "https://shortlink.example/JJAMs?scheme=snssdk1128%3A%2F%2Fhunter_lynxview%3Fbundle%3Dmain%252Ftemplate.js%26channel%3Dknowledge_main_lynx%26enable_prefetch%3D1%26gd_label%3Dclick_schema_lhft_47192916a%26hide_nav_bar%3D1%26needlaunchlog%3D1%26pad_adapter%3Dwidth_percent%26should_full_screen%3D1%26status_bar_bg_color%3DFFFFFF%26status_font_mode%3Ddark%26surl%3Dhttps%253A%252F%252Fcdn.example%252Fobj%252Fbyte-gurd-source%252Fies%252Fep%252Fresource%252Fknowledge_main_lynx%252Fmain%252Ftemplate.js%26target_page%3Dstudy",
            "app_offline_config"
        )
    }

    /**
     * Read when the content view is initialised. It falls back to the built-in text when the
     * setting is absent.
     */
    private val guideMsg: String by lazy {
        SettingsManager.getInstance().getSettingOrDefault(
            "study_guide_msg",
            "\u5b66\u6d6a\u5c06\u8fc1\u79fb\u81f3\u300c\u6296\u97f3APP-\u6211\u7684tab-\u6296\u97f3\u8bfe\u5802\u300d\uff0c\u8bf7\u53ca\u65f6\u767b\u5f55\u67e5\u770b\u5df2\u8d2d\u8bfe\u7a0b\u3002",
            "app_offline_config"
        )
    }

    /**
     * Falls back to "study" when the arguments or the key are missing, for example when the dialog
     * is created without showDialog.
     */
    private val enterFrom: String
        get() = arguments?.getString("enter_from") ?: "study"

    /**
     * Short-circuits, so binding is only asked about for a logged-in user. It is re-evaluated on
     * every call, including each log event.
     */
    private fun hasBindDyPlatform(): Boolean {
        val accountService = ServiceManager.getService(IAccountService::class.java)
        return accountService != null && accountService.areLogin() && accountService.hasBindDyPlatform()
    }

    override fun initContentView(layout: FrameLayout) {
        layout.findViewById<TextView>(R.id.tv_guide_msg).text = guideMsg
        layout.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            closeDialogByQueue()
            logStudyOfflineGuideShowOrClick(false, "leave")
        }
        layout.findViewById<TextView>(R.id.tv_leave).setOnClickListener {
            closeDialogByQueue()
            logStudyOfflineGuideShowOrClick(false, "leave")
        }
        // If the user is not logged in, this starts login. If the user is logged in and bound, it
        // opens classroomSchema in the browser. Otherwise it opens the account safety page. With
        // no account service, none of these runs, yet the dialog still closes and "go_aweme" is
        // logged in every case.
        layout.findViewById<TextView>(R.id.tv_go_aweme).setOnClickListener {
            val accountService = ServiceManager.getService(IAccountService::class.java)
            accountService?.run {
                if (!areLogin()) {
                    login(requireContext())
                } else if (hasBindDyPlatform()) {
                    BrowserActivityStarter.create(context).setUrl(classroomSchema)
                        .start()
                } else {
                    // Not yet bound: send the user to the account safety page to bind
                    RouterUtils.openSchema(requireContext(), "profile/account_safe_page")
                }
            }
            closeDialogByQueue()
            logStudyOfflineGuideShowOrClick(false, "go_aweme")
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Logs the show event once per view creation. is_binding reflects the state at that
        // moment.
        logStudyOfflineGuideShowOrClick(true)
    }

    /**
     * The empty default lets show events leave out button_type. Click calls always pass a value.
     */
    private fun logStudyOfflineGuideShowOrClick(isShow: Boolean, buttonType: String = "") {
        EventLogger.Builder.create("xuelang_brand_upgrade_popup")
            .put("event_type", if (isShow) "show" else "click")
            .put("is_binding", if (hasBindDyPlatform()) 1 else 0)
            .put("enter_from", enterFrom).apply {
                if (buttonType.isNotEmpty()) {
                    put("button_type", buttonType)
                }
            }
            .send()
    }

    /**
     * Dismissal in this class happens only through closeDialogByQueue in the click handlers.
     */
    override fun isCancelable(): Boolean = false

    /**
     * Returns a constant label to the base class.
     */
    override fun getDialogMessage(): String {
        return "学浪引导跳转到抖音弹窗"
    }
}
