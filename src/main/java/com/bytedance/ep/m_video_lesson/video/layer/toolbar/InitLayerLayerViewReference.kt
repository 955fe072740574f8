/*
 * Exposes the toolbar layer's mLayerView as a bound mutable property reference whose receiver is
 * the layer given to the constructor. Get and set each first ask PatchProxy, under their own ids,
 * whether a patch handles the call. Only when no patch does they reach the field, through
 * ToolbarLayer's static getMLayerView and setMLayerView helpers.
 */
package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class InitLayerLayerViewReference(layer: ToolbarLayer) : MutablePropertyReference0Impl(layer, ToolbarLayer::class.java, "mLayerView", "getMLayerView()Lcom/bytedance/ep/m_video_lesson/video/layer/toolbar/ToolbarContract\$LayerView;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24586)
        if (result.isSupported) {
            return result.result
        }
        // The receiver is the layer passed to the constructor, so this cast holds unless the base
        // was given another object.
        return ToolbarLayer.getMLayerView((receiver as ToolbarLayer))
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 24585).isSupported) {
            return
        }
        // Null is accepted; values not implementing ToolBarContract.ToolBarView fail the cast.
        ToolbarLayer.setMLayerView((receiver as ToolbarLayer), (value as ToolBarContract.ToolBarView?))
    }
}
