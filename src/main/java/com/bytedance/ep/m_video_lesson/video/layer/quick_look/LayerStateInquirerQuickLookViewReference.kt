package com.bytedance.ep.m_video_lesson.video.layer.quick_look

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound property reference to the layer's quickLookView; the name and JVM getter signature passed
 * to the base must match the real accessor. Reads and writes go through QuickLookLayer's
 * property, not reflection.
 */
class LayerStateInquirerQuickLookViewReference(layer: QuickLookLayer) : MutablePropertyReference0Impl(layer, QuickLookLayer::class.java, "quickLookView", "getQuickLookView()Lcom/bytedance/ep/m_video_lesson/video/layer/quick_look/QuickLookLayer2;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24053)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as QuickLookLayer).quickLookView
    }

    override fun set(value: Any?) {
        // When a patch claims the setter, the field is left untouched.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 24052).isSupported) {
            return
        }
        // The view is lateinit: null or a non-QuickLookLayer2 value fails the cast.
        (receiver as QuickLookLayer).quickLookView = value as QuickLookLayer2
    }
}
