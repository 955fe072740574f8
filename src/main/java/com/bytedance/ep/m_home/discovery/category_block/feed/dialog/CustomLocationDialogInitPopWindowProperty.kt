/*
 * Mutable property reference to a CustomLocationDialog's popupWindow, sharing that property with
 * CustomLocationDialogDismissProperty. Both get and set defer to PatchProxy.proxy first. The
 * dialog's field is read or written only when the proxy does not report isSupported.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.dialog

import android.widget.PopupWindow
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class CustomLocationDialogInitPopWindowProperty internal constructor(receiver: CustomLocationDialog) : MutablePropertyReference0Impl(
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
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13599)
        return if (proxy.isSupported) {
            proxy.result
        } else (receiver as CustomLocationDialog).popupWindow
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 13598).isSupported) {
            return
        }
        // The cast throws on a wrong type or on null before the assignment below, leaving the
        // popupWindow that was there before.
        value as PopupWindow
        (receiver as CustomLocationDialog).popupWindow = value
    }
}
