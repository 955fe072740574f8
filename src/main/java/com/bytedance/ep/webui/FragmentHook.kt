/*
 * Base callback that WebUiRegistry.notifyHooks runs with a fragment and its possibly null WebView.
 * The default body does nothing after the PatchProxy check, so any behavior comes from subclass
 * overrides.
 */
package com.bytedance.ep.webui

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class FragmentHook {

    open fun onFragmentReady(fragment: Fragment, webView: WebView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragment, webView), this, redirector, false, 32444).isSupported) {
            return
        }
    }

    public companion object {
        @JvmField
        public var redirector: ChangeQuickRedirect?
        init {
            redirector = null
        }
    }
}
