package com.bytedance.ep.m_video_lesson.video.layer.quick_look

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Same property as the state-inquirer reference, but with its own patch ids, so each can be
 * patched on its own. Reads and writes use QuickLookLayer's property.
 */
class OnActivateQuickLookViewReference(layer: QuickLookLayer) : MutablePropertyReference0Impl(layer, QuickLookLayer::class.java, "quickLookView", "getQuickLookView()Lcom/bytedance/ep/m_video_lesson/video/layer/quick_look/QuickLookLayer2;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24058)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as QuickLookLayer).quickLookView
    }

    override fun set(value: Any?) {
        // A supported patch replaces the write entirely; nothing is stored.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 24057).isSupported) {
            return
        }
        // The view is lateinit: null and other types throw on the cast.
        (receiver as QuickLookLayer).quickLookView = value as QuickLookLayer2
    }
}
