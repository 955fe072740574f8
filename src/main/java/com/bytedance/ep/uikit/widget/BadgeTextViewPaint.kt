/*
 * Serves as the initializer passed to lazy for BadgeTextView's Paint: each call returns a new
 * Paint with anti-alias and linear text flags, unless PatchProxy supplies a result first.
 */
package com.bytedance.ep.uikit.widget

import android.graphics.Paint
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object BadgeTextViewPaint : () -> Paint {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Paint {
        val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30642)
        if (res.isSupported) return res.result as Paint
        return Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
    }
}
