/*
 * Picks a kit from the uri's scheme or authority, resolves the url to load, and puts a new WebView
 * or LynxView filling the frame in place of any earlier kit view. loadUri is the one way in:
 * reload repeats it with the current uri, and release destroys the kit view, which loadUri also
 * does before each load. RN schemas are recognised but get no view.
 */
package com.bytedance.ies.bullet.ui.common

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType
import com.bytedance.sdk.bridge.js.JsBridgeRegistry
import com.lynx.tasm.LynxView

/**
 * Shows a schema with the kit it names: a web page (http/https, or bullet://webview...?url=) in a
 * WebView on the JS bridge, a Lynx template (bullet://lynxview...?url= or surl=) in a LynxView.
 */
class BulletContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var currentUri: Uri? = null
        private set
    var kitType: BulletKitType? = null
        private set
    var kitView: View? = null
        private set

    /** False when the schema names no kit or no url to show. */
    fun loadUri(uri: Uri): Boolean {
        // The old kit view is destroyed before it leaves the layout, so a reload never leaves the
        // previous page running.
        release()
        removeAllViews()
        // Set even when the load fails, so reload retries the same uri.
        currentUri = uri
        val type = kitTypeOf(uri)
        val url = type?.let { targetUrl(uri, it) }
        kitType = type
        if (type == null || url.isNullOrEmpty()) {
            kitView = null
            return false
        }
        val view = when (type) {
            BulletKitType.WEB -> WebView(context).also {
                // The bridge is attached with a plain WebViewClient before the url starts loading.
                JsBridgeRegistry.register(it, WebViewClient())
                it.loadUrl(url)
            }
            BulletKitType.LYNX -> LynxView(context).also { it.renderTemplateUrl(url, "") }
            // RN yields no view, so the load returns false with nothing added.
            BulletKitType.RN -> null
        } ?: return false
        kitView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return true
    }

    fun reload() {
        // Does nothing until a uri has been loaded.
        currentUri?.let { loadUri(it) }
    }

    fun release() {
        // Only WebView and LynxView are destroyed; the view stays attached until the next loadUri
        // removes it.
        when (val view = kitView) {
            is WebView -> view.destroy()
            is LynxView -> view.destroy()
        }
    }

    companion object {
        fun kitTypeOf(uri: Uri): BulletKitType? {
            // http and https win over the authority: an https uri whose host begins with lynxview
            // is still WEB.
            val scheme = uri.scheme.orEmpty()
            if (scheme == "http" || scheme == "https") {
                return BulletKitType.WEB
            }
            val authority = uri.authority.orEmpty()
            return when {
                // A prefix match, so an authority such as lynxview_popup counts as Lynx too.
                authority.startsWith("lynxview") -> BulletKitType.LYNX
                authority.startsWith("webview") -> BulletKitType.WEB
                authority.startsWith("rnview") -> BulletKitType.RN
                else -> null
            }
        }

        private fun targetUrl(uri: Uri, type: BulletKitType): String? {
            val scheme = uri.scheme.orEmpty()
            if (scheme == "http" || scheme == "https") {
                return uri.toString()
            }
            // getQueryParameter throws on opaque uris such as mailto:x, so those yield no url.
            if (!uri.isHierarchical) {
                return null
            }
            // url takes precedence; surl is consulted only for Lynx, so a web schema without url
            // yields null.
            return uri.getQueryParameter("url")
                ?: if (type == BulletKitType.LYNX) uri.getQueryParameter("surl") else null
        }
    }
}
