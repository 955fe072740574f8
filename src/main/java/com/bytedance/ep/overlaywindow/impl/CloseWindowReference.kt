/*
 * Wraps OverlayWindowManager's window as a bound mutable property reference, so reading and
 * writing that IWindow can be passed around as one object. Get and set each offer the call to
 * PatchProxy under its own id. When no patch supports it, the value goes through the manager's
 * static getWindow and setWindow helpers.
 */
package com.bytedance.ep.overlaywindow.impl

import com.bytedance.ep.overlaywindow.abs.IWindow
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class CloseWindowReference(layer: OverlayWindowManager) : MutablePropertyReference0Impl(layer, OverlayWindowManager::class.java, "window", "getWindow()Lcom/bytedance/ep/overlaywindow/abs/IWindow;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26331)
        if (result.isSupported) {
            return result.result
        }
        return OverlayWindowManager.getWindow((receiver as OverlayWindowManager))
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26330).isSupported) {
            return
        }
        // The nullable cast lets null clear the window, while a value that is not an IWindow
        // throws ClassCastException.
        OverlayWindowManager.setWindow((receiver as OverlayWindowManager), (value as IWindow?))
    }
}
