/*
 * Routes URLs that begin with a fixed scheme prefix to the handler stored under the URL's host.
 * dispatch is synchronized, so concurrent calls run one at a time.
 */
package com.bytedance.ep.web.scheme

import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.ConcurrentHashMap

public class SchemeDispatcher {

    public companion object {
        @JvmField
        public var redirector: ChangeQuickRedirect?
        init {
            redirector = null
        }
    }

    // region properties
    private var handlers: ConcurrentHashMap<String, SchemeHandler>? = null
    // endregion 

    // region public functions

    @Synchronized
    fun dispatch(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, redirector, false, 32264).isSupported) {
            return
        }
        // Null URLs and URLs with another prefix are dropped before any parsing.
        if (url == null || !url.startsWith("bytedance://")) {
            return
        }
        val uri = Uri.parse(url)
        // A missing or empty host ends the call, as does a null map or an unknown host; the
        // handler gets the original string, not the parsed Uri.
        val host = uri.host?.takeIf { it.isNotEmpty() } ?: return
        handlers?.get(host)?.handle(url)
    }


    // endregion
}
