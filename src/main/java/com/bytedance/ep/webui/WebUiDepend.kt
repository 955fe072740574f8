/*
 * Operations for URL rewriting, fragment interception, asset path resolution and query parsing,
 * which WebUiRegistry holds after registerDepend.
 */
package com.bytedance.ep.webui

import android.webkit.WebView
import androidx.fragment.app.Fragment

public interface WebUiDepend {
    fun rewriteUrl(url: String): String
    fun shouldInterceptFragment(fragment: Fragment, webView: WebView): Boolean
    fun resolveAssetPath(path: String): String
    fun parseQuery(query: String): Map<String, String>?
}
