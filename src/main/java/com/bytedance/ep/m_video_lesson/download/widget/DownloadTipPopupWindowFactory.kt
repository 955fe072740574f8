/*
 * Builds a focusable PopupWindow for a DownloadTipPopup owner. The owner's anchorView is passed as
 * the window's content view, and -2 is WRAP_CONTENT for both width and height. If a PatchProxy
 * call reports isSupported, its result is used and this code is skipped.
 */
package com.bytedance.ep.m_video_lesson.download.widget

import android.widget.PopupWindow

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DownloadTipPopupWindowFactory(private val owner: DownloadTipPopup) : () -> PopupWindow {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): PopupWindow {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 19641);
        if (proxy.isSupported) {
            return proxy.result as PopupWindow
        }
        return PopupWindow(owner.anchorView, -2, -2).apply {
            isFocusable = true
            setOnDismissListener {
                // The owner's dismissListener is read only when the window is dismissed, so a
                // listener set after the window is created still gets called.
                if (!PatchProxy.proxy(arrayOf<Any>(owner), null, DownloadTipPopupWindowFactory.changeQuickRedirect, true, 19642).isSupported) {
                    owner.dismissListener?.onDismiss()
                }
            }
        }
    }
}
