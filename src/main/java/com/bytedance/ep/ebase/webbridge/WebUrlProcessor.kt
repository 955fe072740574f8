/*
 * Supplies web UI hooks. Asset paths go through the network library's URL filter, and the agent
 * string gets an app tag and version appended. Query parsing yields an empty map, and fragment
 * interception is never requested.
 */
package com.bytedance.ep.ebase.webbridge

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.webui.WebUiDepend
import com.bytedance.ttnet.urlfilter.UrlFilter

class WebUrlProcessor : WebUiDepend {
    override fun resolveAssetPath(url: String): String {
        return UrlFilter.getInstance(ContextSupplier.applicationContext).filterUrl(url)
    }

    override fun rewriteUrl(agent: String): String {
        // An agent A becomes "A EP V", where V is the version name.
        return "$agent EP ${AppConfig.getSsVersionName()}"
    }

    override fun parseQuery(url: String): MutableMap<String, String> {
        // Returns a new empty map on each call, whatever the url holds.
        return mutableMapOf()
    }

    override fun shouldInterceptFragment(fragment: Fragment, webview: WebView): Boolean {
        return false
    }
}
