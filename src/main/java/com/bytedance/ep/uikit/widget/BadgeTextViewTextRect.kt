/*
 * Serves as the initializer passed to lazy for BadgeTextView's text bounds: each call returns a
 * new empty Rect, unless PatchProxy supplies a result first.
 */
package com.bytedance.ep.uikit.widget

import android.graphics.Rect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object BadgeTextViewTextRect : () -> Rect {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Rect {
        val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30643)
        if (res.isSupported) return res.result as Rect
        return Rect()
    }
}
