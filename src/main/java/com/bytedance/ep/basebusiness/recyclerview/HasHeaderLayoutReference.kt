/*
 * Mutable reference to headerLayout on one BaseViewAdapter. Both accessors ask PatchProxy first
 * with indices of their own, and only an unsupported result lets them read or assign the adapter's
 * property.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class HasHeaderLayoutReference internal constructor(adapter: BaseViewAdapter) : MutablePropertyReference0Impl(adapter, BaseViewAdapter::class.java, "headerLayout", "getHeaderLayout()Landroid/widget/LinearLayout;", 0) {
    /**
     * Returns the supported proxy result, otherwise the headerLayout currently held by the adapter
     * receiver.
     */
    override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1514)
        if (proxy.isSupported) {
            return proxy.result
        }
        return (this.receiver as BaseViewAdapter).headerLayout
    }

    /**
     * The value is cast to a non-null LinearLayout, which throws on null, and the assignment is
     * skipped when the proxy handles it.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 1513).isSupported) {
            return
        }
        (this.receiver as BaseViewAdapter).headerLayout = value as LinearLayout
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
