/*
 * Mutable reference bound to the footerLayout of one BaseViewAdapter. Both get and set first try
 * PatchProxy with their own index, and they reach the adapter's property only when the proxy
 * result is not supported.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class AddFooterViewReference internal constructor(adapter: BaseViewAdapter) : MutablePropertyReference0Impl(adapter, BaseViewAdapter::class.java, "footerLayout", "getFooterLayout()Landroid/widget/LinearLayout;", 0) {
    /**
     * Yields the proxy result if it is supported, otherwise the adapter's current footerLayout.
     */
    override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1505)
        if (proxy.isSupported) {
            return proxy.result
        }
        return (this.receiver as BaseViewAdapter).footerLayout
    }

    /**
     * Needs a non-null LinearLayout or the cast throws, and nothing is written when the proxy
     * handles the call.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 1504).isSupported) {
            return
        }
        (this.receiver as BaseViewAdapter).footerLayout = value as LinearLayout
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
