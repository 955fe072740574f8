/*
 * Mutable reference to footerLayout on one BaseViewAdapter. It uses the same pattern as the other
 * footer references but with its own proxy indices: PatchProxy is consulted first, and the
 * property is touched only when that result is unsupported.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class HasFooterLayoutReference internal constructor(adapter: BaseViewAdapter) : MutablePropertyReference0Impl(adapter, BaseViewAdapter::class.java, "footerLayout", "getFooterLayout()Landroid/widget/LinearLayout;", 0) {
    /**
     * Returns the supported proxy result, or else reads footerLayout straight from the adapter
     * receiver.
     */
    override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1512)
        if (proxy.isSupported) {
            return proxy.result
        }
        return (this.receiver as BaseViewAdapter).footerLayout
    }

    /**
     * The cast demands a non-null LinearLayout, and when the proxy reports support the adapter's
     * footerLayout is not assigned.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 1511).isSupported) {
            return
        }
        (this.receiver as BaseViewAdapter).footerLayout = value as LinearLayout
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
