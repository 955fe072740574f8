/*
 * Process-wide singleton holding the registered WebUiDepend, an optional ErrorView that
 * ErrorViewBridge reads, an enabled flag and fragment hooks grouped by tag string.
 */
package com.bytedance.ep.webui

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

public object WebUiRegistry {

    @JvmField
    var redirector: ChangeQuickRedirect? = null



    /**
     * Only registerDepend can set depend, and a later call replaces the earlier value.
     */
    public var depend: WebUiDepend? = null
        private set
    public var errorView: ErrorView? = null
    public var enabled = false

    private val hooks = mutableMapOf<String, MutableList<FragmentHook>>()

    fun registerDepend(depend: WebUiDepend) {
        if (PatchProxy.proxy(arrayOf<Any?>(depend), this, redirector, false, 32445).isSupported) {
            return
        }
        this.depend = depend
    }

    fun notifyHooks(tag: String, fragment: Fragment, webView: WebView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, fragment, webView), this, redirector, false, 32448).isSupported) {
            return
        }
        // Each hook stored under exactly this tag receives onFragmentReady in list order; an
        // unknown tag notifies nothing.
        hooks.filter { it.key == tag }.forEach {
            it.value.forEach { hook -> hook.onFragmentReady(fragment, webView) }
        }
    }
}
