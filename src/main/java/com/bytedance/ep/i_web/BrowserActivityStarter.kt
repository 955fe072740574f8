/*
 * Collects web page options into a Bundle through chained setters, each of which returns the same
 * instance, and then navigates from start. A url given to the constructor goes only into the
 * bundle under "url". The url set by setUrl is the route that start uses, falling back to
 * "//webview" when it is unset. start does nothing without a context.
 */
package com.bytedance.ep.i_web

import android.content.Context
import android.os.Bundle
import com.bytedance.router.j
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class BrowserActivityStarter(private val context: Context?, url: String? = null) {
    /**
     * Kept apart from the constructor parameter of the same name. Only setUrl writes this field,
     * so it stays null after construction.
     */
    private var url: String? = null

    private val bundle = Bundle()

    /**
     * Int.MIN_VALUE means no request code is set. start checks for it to choose between open with
     * the code and the plain call.
     */
    private var requestCode: Int = Int.MIN_VALUE

    init {
        url?.let {
            bundle.putString("url", it)
        }
    }

    fun getBundle(): Bundle {
        return bundle
    }

    fun getRequestCode(): Int {
        return requestCode
    }

    fun start() {
        context ?: return
        val intent = j.a(context, url ?: "//webview").a(bundle)
        if (getRequestCode() != Int.MIN_VALUE) {
            intent.open(getRequestCode())
        } else {
            intent.a()
        }
    }

    fun setUrl(url: String?): BrowserActivityStarter {
        this.url = url
        return this
    }

    //默认用htmlTitle，如果为true， 使用webview的title
    fun setUseWebviewTitle(useWebviewTitle: Boolean = true): BrowserActivityStarter {
        bundle.putBoolean("use_webview_title", useWebviewTitle)
        return this
    }

    //设置true，使用硬件加速
    fun setBundleHwAcceleration(isHwAcceleration: Boolean): BrowserActivityStarter {
        bundle.putBoolean("bundle_hw_acceleration", isHwAcceleration)
        return this
    }

    fun setTransparentBgBackIcon(transparent: Boolean): com.bytedance.ep.i_web.BrowserActivityStarter {
        bundle.putBoolean("transparent_bg_back_icon", transparent)
        return this
    }

    fun setHideStatusBar(
        hideStatusBar: Int
    ): com.bytedance.ep.i_web.BrowserActivityStarter {
        // Stored as an Int, unlike the Boolean flags around it, so it must be read back with
        // getInt under the same key.
        bundle.putInt("hide_status_bar", hideStatusBar)
        return this
    }

    fun setHideBar(hideBar: Int): com.bytedance.ep.i_web.BrowserActivityStarter {
        bundle.putInt("hide_bar", hideBar)
        return this
    }

    fun setDecodeUrl(decodeUrl: Boolean): com.bytedance.ep.i_web.BrowserActivityStarter {
        bundle.putBoolean("decode_url", decodeUrl)
        return this
    }

    /**
     * With no argument this stores true, so a bare call disables sliding out.
     */
    fun setDisableSlideOut(disableSlideOut: Boolean = true): com.bytedance.ep.i_web.BrowserActivityStarter {
        bundle.putBoolean("disable_slide_out", disableSlideOut)
        return this
    }

    fun setTitle(title: String?): com.bytedance.ep.i_web.BrowserActivityStarter {
        bundle.putString("title", title)
        return this
    }

    companion object {
        @JvmStatic
        fun create(context: Context?): com.bytedance.ep.i_web.BrowserActivityStarter =
            com.bytedance.ep.i_web.BrowserActivityStarter(context)

        /**
         * The url goes through the constructor, so it lands in the bundle under "url" while the
         * url field stays null, and start then routes to "//webview".
         */
        @JvmStatic
        fun createWithUrl(
            context: Context?,
            url: String,
            decodeUrl: Boolean
        ): com.bytedance.ep.i_web.BrowserActivityStarter =
            com.bytedance.ep.i_web.BrowserActivityStarter(context, url).setDecodeUrl(decodeUrl)

        @Retention(AnnotationRetention.RUNTIME)
        annotation class Orientation
    }
}
