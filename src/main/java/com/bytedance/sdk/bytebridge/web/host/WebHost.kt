package com.bytedance.sdk.bytebridge.web.host

import android.app.Activity
import android.webkit.ValueCallback

/**
 * A page that bridge calls come from and answers go to.
 */
interface WebHost {
    fun getUrl(): String?

    fun loadUrl(url: String)

    fun getActivity(): Activity?

    fun evaluateScript(script: String, cb: ValueCallback<String>?)
}
