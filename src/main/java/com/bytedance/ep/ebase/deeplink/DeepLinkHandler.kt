/*
 * Sets up the deep-link SDK (ZlinkApi) at startup and routes incoming schema URLs into the app.
 * `init` builds a `ZlinkDependAbility` with these parts: the debug flag, a clipboard auto-check
 * switch taken from settings, an executor service backed by the shared executor pool, and a
 * network service backed by `NetworkClient`. The app-link callback keeps only URLs containing the
 * app scheme and passes them to `handleSchema`. `handleSchema` either opens the privacy dialog or
 * routes to the native home page with the URL attached. No mutable state is kept; settings and
 * privacy state are read at call time.
 */
package com.bytedance.ep.ebase.deeplink

import android.app.Application
import android.text.TextUtils
import com.bytedance.common.utility.NetworkClient
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.ep.basebusiness.utils.LynxHostMatcher
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.ebase.privacy.PrivacyHelper
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.router.Router
import com.bytedance.ug.sdk.deeplink.CallBackForAppLink
import com.bytedance.ug.sdk.deeplink.ZlinkApi
import com.bytedance.ug.sdk.deeplink.ZlinkDependAbility
import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork

import kotlin.jvm.JvmStatic

object DeepLinkHandler {

    private fun isClipboardCheckForbidden(): Boolean {
        // Defaults to false when the key is missing from "main_settings". It is read only while
        // `buildZlinkAbility` runs, so a later change has no effect until the SDK is initialised
        // again.
        val forbiddenCheck = SettingsFacade.getInstance().getSettingOrDefault("deeplink_forbid_check_clipboard", false, "main_settings")
        return forbiddenCheck
    }

    private fun submitTask(runnable: Runnable) {
        // Runs each SDK task asynchronously on the app-wide executor instead of on the calling
        // thread.
        ExecutorProvider.getExecutor().submit(runnable)
    }

    @JvmStatic
    fun init(application: Application) {
        // Must run before the SDK can deliver links; each call builds a fresh dependency bundle.
        ZlinkApi.init(buildZlinkAbility(application))
    }

    @JvmStatic
    private fun buildZlinkAbility(application: Application): ZlinkDependAbility {
        // The forbid-clipboard flag is negated for the auto-check value, so auto-check is on
        // unless the setting is true.
        return ZlinkDependAbility.Builder().withDebug(AppConfig.debugEnabled).withApplication(application)
                .withAutoCheck(!isClipboardCheckForbidden()).withZlinkDepend(ZlinkDependImpl())
                .withService(IExecutor::class.java, IExecutor { runnable ->
                    submitTask(runnable)  // 提交任务
                })
                .withService(INetwork::class.java, object : INetwork {
                    // The `timeout` argument is not passed on. Any exception is logged and turned
                    // into an empty string, so the SDK gets "" rather than a thrown error.
                    override fun get(url: String, context: Map<String, String>?, addCommonParam: Boolean, timeout: Long): String {
                        return try {
                            val options = NetworkClient.ReqContext()
                            options.addCommonParams = addCommonParam
                            NetworkClient.getDefault().get(url, context, options)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            AppLogger.errorWithThrowable("EpDeepLink", "deeplink network get exception:", e)
                            ""
                        }
                    }

                    // Only `content`, `addCommonParam`, `contentType` and `compress` reach
                    // `NetworkClient`; `context` and `timeout` are dropped. A failure yields "" in
                    // the same way as `get`.
                    override fun post(url: String, context: Map<String, String>?, content: ByteArray?, timeout: Long, addCommonParam: Boolean, contentType: String?, compress: Boolean): String {
                        return try {
                            NetworkClient.getDefault().post(url, content, addCommonParam, contentType, compress)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            AppLogger.errorWithThrowable("EpDeepLink", "deeplink network post exception:", e)
                            ""
                        }
                    }
                })
                .withLaunchLogForAppLink(true, "JumpSchemaActivity")
                .withCallBackForAppLink(object : CallBackForAppLink {
                    // A new one-element list is built on every call.
                    override fun getHostList(): MutableList<String> {
                        return mutableListOf("applink.example")
                    }

                    override fun dealWithSchema(url: String?): Boolean {
                        // This is a substring test, not a prefix test: a URL that contains the app
                        // scheme anywhere, even inside a query value, counts as a deeplink. Null
                        // or empty URLs return false without logging.
                        val isDeeplink = !TextUtils.isEmpty(url) && (url?.contains(AppConfig.getAppScheme()) == true)
                        if (isDeeplink) {
                            AppLogger.debug("EpDeepLink", "dealWithSchema : $url")
                            return handleSchema(url)
                        } else {
                            return false
                        }
                    }
                })
                .build()
    }

    /**
     * Returns true only when the URL was actually routed. It returns false for null or empty URLs,
     * Lynx-host URLs, unconfirmed privacy (the dialog is shown instead) and any exception.
     */
    fun handleSchema(url: String?): Boolean {
        var result = false
        if (!url.isNullOrEmpty() && !LynxHostMatcher.isLynxHost(url)) {
            AppLogDebugUtil.logDebug("deeplink_schema", url)
            try {
                if (!PrivacyHelper.isPrivacyConfirmed) {
                    // The pending URL is handed to the privacy dialog rather than routed now.
                    PrivacyHelper.openPrivacyDialog(AppHolder.applicationContext, url, false)
                } else {
                    // Uses the application context, not an activity. The original URL travels as
                    // the "schema" parameter, together with `jumpFromMainActivity=true`.
                    Router.build(
                            AppHolder.applicationContext,
                            "//native_home"
                    ).withParam("schema", url)
                            .withParam("jumpFromMainActivity", true).open()
                    AppLogger.debug("EpDeepLink", "deeplink  handleSchema : $url")
                    result = true
                }
            } catch (e: Exception) {
                // Routing failures are swallowed after logging, so callers just see false.
                AppLogger.errorWithThrowable("EpDeepLink", "deeplink handleSchema exception:", e)
            }
        }
        return result
    }
}
