/*
 * Wraps progressBar on one DetailProgressbarLayer as a mutable property reference. get yields
 * PatchProxy's result when it reports isSupported, and otherwise the layer's ProgressBar. set
 * returns early on isSupported, and otherwise stores the value cast to ProgressBar?, so null is
 * allowed and a non-ProgressBar fails the cast.
 */
package com.bytedance.ep.m_detail.video.layer

import android.widget.ProgressBar
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ProgressBarReference(layer: DetailProgressbarLayer) : MutablePropertyReference0Impl(layer, DetailProgressbarLayer::class.java, "progressBar", "getProgressBar()Landroid/widget/ProgressBar;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11886)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as DetailProgressbarLayer).progressBar
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11885).isSupported) {
            return
        }
        (receiver as DetailProgressbarLayer).progressBar = value as ProgressBar?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
