package com.bytedance.ep.overlaywindow.impl.base

import com.bytedance.ep.overlaywindow.abs.base.IWindowListenerManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the controller's behavior; the nested WindowBehavior type uses a dollar sign
 * in the descriptor. Reads and writes go through BaseOverlayController's static accessors.
 */
class CloseWindowBehaviorReference(layer: BaseOverlayController) : MutablePropertyReference0Impl(layer, BaseOverlayController::class.java, "behavior", "getBehavior()Lcom/bytedance/ep/overlaywindow/abs/base/IWindowListenerManager\$WindowBehavior;", 0) {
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
        return BaseOverlayController.getBehavior((receiver as BaseOverlayController))
    }

    override fun set(value: Any?) {
        // If a patch handles the call, the behavior is not written.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26348).isSupported) {
            return
        }
        // Null passes; other types fail the cast with ClassCastException.
        BaseOverlayController.setBehavior((receiver as BaseOverlayController), (value as IWindowListenerManager.WindowBehavior?))
    }
}
