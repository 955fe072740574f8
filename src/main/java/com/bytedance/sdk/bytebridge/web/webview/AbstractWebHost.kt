/*
 * Extends the host contract with direct access to the underlying WebView, which may be null.
 */
package com.bytedance.sdk.bytebridge.web.webview

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.host.WebHost

abstract class AbstractWebHost : WebHost {

  abstract fun getWebView(): WebView?

}
