/*
 * Gives the popupWindow of one CustomLocationDialog a get/set property-reference form. Each
 * accessor tries PatchProxy.proxy first and returns its result when it reports isSupported;
 * otherwise it reads the dialog's field or assigns a value cast to PopupWindow?.
 */
package com.bytedance.ep.m_feed.dialog

import android.widget.PopupWindow
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Targets the same field as DismissPopupWindowReference, so when both are bound to one dialog, a
 * write through either changes the same popupWindow.
 */
class InitPopWindowReference(dialog: CustomLocationDialog) : MutablePropertyReference0Impl(dialog, CustomLocationDialog::class.java, "popupWindow", "getPopupWindow()Landroid/widget/PopupWindow;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12432)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as CustomLocationDialog).popupWindow
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 12431).isSupported) {
            return
        }
        (receiver as CustomLocationDialog).popupWindow = value as PopupWindow?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
