/*
 * Wraps a CustomLocationDialog's popupWindow in a mutable property reference whose name and getter
 * signature reflection resolves. It targets the same property as
 * CustomLocationDialogInitPopWindowProperty and differs only in its PatchProxy ids.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.dialog

import android.widget.PopupWindow
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class CustomLocationDialogDismissProperty internal constructor(receiver: CustomLocationDialog) : MutablePropertyReference0Impl(
        receiver, CustomLocationDialog::class.java,
        "popupWindow",
        "getPopupWindow()Landroid/widget/PopupWindow;",
        0
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun get(): Any? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13596)
        return if (proxy.isSupported) {
            proxy.result
        } else (receiver as CustomLocationDialog).popupWindow
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 13595).isSupported) {
            return
        }
        // A non-PopupWindow value throws before the dialog is touched, so popupWindow never holds
        // another type.
        value as PopupWindow
        (receiver as CustomLocationDialog).popupWindow = value
    }
}
