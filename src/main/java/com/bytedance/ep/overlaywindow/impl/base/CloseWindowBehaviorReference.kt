package com.bytedance.ep.overlaywindow.impl.base

import com.bytedance.ep.floating.behavior.FloatingWindowBehavior
import com.bytedance.ep.pip.overlay.controller.OverlayCallbacks
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the controller's behavior; the nested DismissListener type uses a dollar sign
 * in the descriptor. Reads and writes go through FloatingWindowBehavior's property.
 */
class CloseWindowBehaviorReference(layer: FloatingWindowBehavior) : MutablePropertyReference0Impl(layer, FloatingWindowBehavior::class.java, "behavior", "getBehavior()Lcom/bytedance/ep/pip/overlay/controller/OverlayCallbacks\$DismissListener;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26349)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as FloatingWindowBehavior).behavior
    }

    override fun set(value: Any?) {
        // If a patch handles the call, the behavior is not written.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26348).isSupported) {
            return
        }
        // The behavior is lateinit: null and other types fail the cast with ClassCastException.
        (receiver as FloatingWindowBehavior).behavior = value as OverlayCallbacks.DismissListener
    }
}
