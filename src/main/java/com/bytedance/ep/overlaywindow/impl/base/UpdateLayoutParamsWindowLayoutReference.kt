package com.bytedance.ep.overlaywindow.impl.base

import com.bytedance.ep.overlaywindow.abs.base.IWindowListenerManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the same windowLayout property as the obtain-layout reference, but with
 * different patch ids. Access goes through BaseOverlayController's static accessors.
 */
class UpdateLayoutParamsWindowLayoutReference(layer: BaseOverlayController) : MutablePropertyReference0Impl(layer, BaseOverlayController::class.java, "windowLayout", "getWindowLayout()Lcom/bytedance/ep/overlaywindow/abs/base/IWindowListenerManager\$WindowLayout;", 0) {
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
        return BaseOverlayController.getWindowLayout((receiver as BaseOverlayController))
    }

    override fun set(value: Any?) {
        // When a patch claims the write, the stored layout is unchanged.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26352).isSupported) {
            return
        }
        // The nullable cast admits null; any other type throws.
        BaseOverlayController.setWindowLayout((receiver as BaseOverlayController), (value as IWindowListenerManager.WindowLayout?))
    }
}
