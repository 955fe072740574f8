/*
 * Wraps a LoadingLayer's progressBar in a mutable property reference with the name and getter
 * signature reflection resolves. Each get or set goes through PatchProxy.proxy first. Only an
 * unsupported result reaches the layer's real field.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.loading

import android.widget.ProgressBar
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class LoadingLayerOnCreateViewProperty internal constructor(receiver: LoadingLayer) : MutablePropertyReference0Impl(
        receiver, LoadingLayer::class.java,
        "progressBar",
        "getProgressBar()Landroid/widget/ProgressBar;",
        0
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun get(): Any? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12971)
        return if (proxy.isSupported) {
            proxy.result
        } else (receiver as LoadingLayer).progressBar
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12970).isSupported) {
            return
        }
        // A value that is not a ProgressBar, null included, throws here, so progressBar is never
        // assigned a wrong type.
        value as ProgressBar
        (receiver as LoadingLayer).progressBar = value
    }
}
