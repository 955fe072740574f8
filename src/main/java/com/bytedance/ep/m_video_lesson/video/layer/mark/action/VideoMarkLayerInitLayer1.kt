/*
 * Provides a bound, writable property reference to a MarkActionLayer's markLayerView, typed
 * MarkLayerView according to the getter signature handed to the superclass. Reads and writes both
 * consult PatchProxy with the shared changeQuickRedirect before falling back to the layer's
 * property.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.action

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class VideoMarkLayerInitLayer1 internal constructor(receiver: MarkActionLayer) : MutablePropertyReference0Impl(receiver, MarkActionLayer::class.java, "markLayerView", "getMarkLayerView()Lcom/bytedance/ep/m_video_lesson/video/layer/mark/action/MarkLayerView;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23766)
        // On a supported proxy result, the proxy's value is returned as it is, with no check that
        // it is a MarkLayerView.
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as MarkActionLayer).markLayerView
        }
    }

    /**
     * Early return when patched; a value that is not MarkLayerView throws before assignment.
     */
    public override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 23765).isSupported) {
            return
        }
        (receiver as MarkActionLayer).markLayerView = value as MarkLayerView
    }
}
