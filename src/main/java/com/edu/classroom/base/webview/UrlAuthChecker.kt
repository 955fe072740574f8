/*
 * Decides whether a bridge request from a page URL is allowed. The URL must be non-empty and pass
 * b.a_2.b. Requests for the public component are accepted at once, and all others need the URL
 * host to equal a whitelisted host or end in "." plus one.
 */
package com.edu.classroom.base.webview

import android.net.Uri
import android.text.TextUtils
import com.bytedance.sdk.bridge.f
import com.edu.classroom.base.settings.CoreSettingsManager

/**
 * Description:url的权限配置
 */
class UrlAuthChecker(): com.bytedance.sdk.bridge.auth.a_2<String>() {
    companion object {
        private const val PUBLIC = "public"
    }

    private val validHosts: Set<String>

    init {
        // The whitelist is copied once at construction, so later settings changes take effect only
        // in a new instance.
        val validHosts = CoreSettingsManager.getClassroomCoreSettings().webViewSettings().hostWhiteList()
        val set = hashSetOf<String>()
        set.addAll(validHosts)
        this.validHosts = set
    }

    override fun a(url: String?, request: f?): Boolean {
        if (url.isNullOrEmpty()) return false

        if (!com.bytedance.sdk.bridge.js.b.a_2.b(url)) return false

        val component = request?.c ?: return false

        if (component == PUBLIC) return true
        try {
            val host = Uri.parse(url).host ?: return false
            for (s in validHosts) {
                // With a whitelist entry example.com, both example.com and a.example.com pass, but
                // badexample.com does not.
                if (TextUtils.equals(host, s) || host.endsWith(".$s")) {
                    return true
                }
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        return false
    }
}
