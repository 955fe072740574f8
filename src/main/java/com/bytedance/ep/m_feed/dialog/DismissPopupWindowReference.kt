/*
 * Bound mutable reference to popupWindow on one CustomLocationDialog. Both accessors defer to
 * PatchProxy.proxy first and fall back to the dialog's own property only when the result does not
 * report isSupported. A written value must be a PopupWindow or null.
 */
package com.bytedance.ep.m_feed.dialog

import android.widget.PopupWindow
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Targets the same property and descriptor as InitPopWindowReference; only the numbers passed to
 * PatchProxy differ.
 */
class DismissPopupWindowReference(dialog: CustomLocationDialog) : MutablePropertyReference0Impl(dialog, CustomLocationDialog::class.java, "popupWindow", "getPopupWindow()Landroid/widget/PopupWindow;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12429)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as CustomLocationDialog).popupWindow
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 12428).isSupported) {
            return
        }
        (receiver as CustomLocationDialog).popupWindow = value as PopupWindow?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
