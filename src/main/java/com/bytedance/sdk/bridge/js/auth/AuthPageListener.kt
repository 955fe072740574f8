/*
 * A page listener that, when a page starts with a non-empty URL, runs the default hook and then
 * revokes that URL through AuthManager.
 */
package com.bytedance.sdk.bridge.js.auth

import android.graphics.Bitmap
import android.webkit.WebView
import com.bytedance.sdk.bridge.js.listener.PageListener

object AuthPageListener : PageListener {

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        // 页面开始加载时移除该 URL 的授权记录
        if (!url.isNullOrEmpty()) {
            AuthManager.revokeUrl(url)
        }
    }
}
