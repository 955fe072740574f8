/*
 * Startup configuration for the web component. It is enabled only when the registered web service
 * reports one specific webkit type, and it takes its list from the process names.
 */
package com.bytedance.ep.ebase.startup

import android.text.TextUtils
import com.bytedance.ep.ebase.util.ContextListHelper
import com.bytedance.ep.i_web.IWebService
import com.bytedance.ep.shell.init.StartupConfig
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager

object DefaultWebConfig : StartupConfig {

    override fun getTimeoutMillis(): Long {
        // Returns a zero timeout.
        return 0L
    }

    override fun isEnabled(): Boolean {
        val webService = ServiceManager.getService(IWebService::class.java)
        // TextUtils.equals accepts null, so a missing service or a null type disables this config.
        return TextUtils.equals(webService?.webkitType, "TTWebView")
    }

    override fun getUrls(): List<String> {
        return ContextListHelper.getProcessNames(AppHolder.getContext())
    }

    override fun getChannel(): String {
        return "YOUR_APP_ID"
    }
}
