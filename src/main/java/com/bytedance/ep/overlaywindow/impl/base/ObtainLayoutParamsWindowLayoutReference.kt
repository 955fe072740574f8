package com.bytedance.ep.overlaywindow.impl.base

import com.bytedance.ep.overlaywindow.abs.base.IWindowListenerManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to windowLayout, with its own patch ids. The update-layout reference targets the
 * same property with different ids, so a patch can change one without the other.
 */
class ObtainLayoutParamsWindowLayoutReference(layer: BaseOverlayController) : MutablePropertyReference0Impl(layer, BaseOverlayController::class.java, "windowLayout", "getWindowLayout()Lcom/bytedance/ep/overlaywindow/abs/base/IWindowListenerManager\$WindowLayout;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26351)
        if (result.isSupported) {
            return result.result
        }
        return BaseOverlayController.getWindowLayout((receiver as BaseOverlayController))
    }

    override fun set(value: Any?) {
        // A supported patch result skips the write entirely.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26350).isSupported) {
            return
        }
        // Null is accepted; non-WindowLayout values throw on the cast.
        BaseOverlayController.setWindowLayout((receiver as BaseOverlayController), (value as IWindowListenerManager.WindowLayout?))
    }
}
