package com.bytedance.ep.overlaywindow.impl.base

import com.bytedance.ep.floating.behavior.FloatingWindowBehavior
import com.bytedance.ep.pip.overlay.controller.OverlayCallbacks
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the same windowLayout property as the obtain-layout reference, but with
 * different patch ids. Access goes through FloatingWindowBehavior's property.
 */
class UpdateLayoutParamsWindowLayoutReference(layer: FloatingWindowBehavior) : MutablePropertyReference0Impl(layer, FloatingWindowBehavior::class.java, "windowLayout", "getWindowLayout()Lcom/bytedance/ep/pip/overlay/controller/OverlayCallbacks\$LayoutListener;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26353)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as FloatingWindowBehavior).windowLayout
    }

    override fun set(value: Any?) {
        // When a patch claims the write, the stored layout is unchanged.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26352).isSupported) {
            return
        }
        // The layout is lateinit: null and any other type throw on the cast.
        (receiver as FloatingWindowBehavior).windowLayout = value as OverlayCallbacks.LayoutListener
    }
}
