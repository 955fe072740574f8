/*
 * Wraps a VideoProgressLayer as a mutable property reference to its progressBar, letting generic
 * callers read it or assign a new ProgressBar. Each call asks PatchProxy first, with an empty
 * argument array for get and the new value for set.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import android.widget.ProgressBar
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class BannerProgressbarLayerOnActivate1 internal constructor(receiver: VideoProgressLayer) : MutablePropertyReference0Impl(receiver, VideoProgressLayer::class.java, "progressBar", "getProgressBar()Landroid/widget/ProgressBar;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17583)
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as VideoProgressLayer).progressBar
        }
    }

    public override fun set(value: Any?) {
        // When the proxy handles the write, the layer's progressBar keeps its old value.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17582).isSupported) {
            return
        }
        (receiver as VideoProgressLayer).progressBar = value as ProgressBar
    }
}
