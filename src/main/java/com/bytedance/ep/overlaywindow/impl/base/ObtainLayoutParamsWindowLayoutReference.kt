/*
 * Presents FloatingWindowBehavior's windowLayout, a LayoutListener, as a bound mutable property
 * reference over the behavior passed in. Get and set each check PatchProxy first with separate ids
 * and return early when a patch supports the call. Otherwise they read or assign the property
 * directly on the receiver.
 */
package com.bytedance.ep.overlaywindow.impl.base

import com.bytedance.ep.floating.behavior.FloatingWindowBehavior
import com.bytedance.ep.pip.overlay.controller.OverlayCallbacks
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The descriptor writes the nested LayoutListener with a dollar sign, as JVM type names for nested
 * classes require.
 */
class ObtainLayoutParamsWindowLayoutReference(layer: FloatingWindowBehavior) : MutablePropertyReference0Impl(layer, FloatingWindowBehavior::class.java, "windowLayout", "getWindowLayout()Lcom/bytedance/ep/pip/overlay/controller/OverlayCallbacks\$LayoutListener;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26351)
        // A supported patch's result is returned as it is, and the property is not read.
        if (result.isSupported) {
            return result.result
        }
        return (receiver as FloatingWindowBehavior).windowLayout
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26350).isSupported) {
            return
        }
        // The layout is lateinit: null and non-LayoutListener values throw on the cast.
        (receiver as FloatingWindowBehavior).windowLayout = value as OverlayCallbacks.LayoutListener
    }
}
