/*
 * Reference bound to one BaseViewAdapter's headerLayout. Every accessor offers its call to
 * PatchProxy with its own index first and touches the adapter's property only after an unsupported
 * proxy result.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class SetHeaderViewReference internal constructor(adapter: BaseViewAdapter) : MutablePropertyReference0Impl(adapter, BaseViewAdapter::class.java, "headerLayout", "getHeaderLayout()Landroid/widget/LinearLayout;", 0) {
    /**
     * Returns the supported proxy result, otherwise whatever headerLayout the adapter currently
     * holds.
     */
    override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1518)
        if (proxy.isSupported) {
            return proxy.result
        }
        return (this.receiver as BaseViewAdapter).headerLayout
    }

    /**
     * A null or wrongly typed value makes the cast throw, and a supported proxy result means
     * headerLayout is not written.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 1517).isSupported) {
            return
        }
        (this.receiver as BaseViewAdapter).headerLayout = value as LinearLayout
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
