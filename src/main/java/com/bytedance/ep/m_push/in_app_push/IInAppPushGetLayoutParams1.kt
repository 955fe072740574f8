/*
 * Exposes one InAppPushView's layoutParams as a mutable bound property reference, so callers can
 * read or replace its margin layout params through get and set. Each accessor asks PatchProxy
 * first and only touches the view when the proxy result is not supported.
 */
package com.bytedance.ep.m_push.in_app_push

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class IInAppPushGetLayoutParams1 internal constructor(receiver: InAppPushView) : MutablePropertyReference0Impl(receiver, InAppPushView::class.java, "layoutParams", "getLayoutParams()Landroid/view/ViewGroup\$MarginLayoutParams;", 0) {

    companion object {
        /**
         * Starts null and is shared by all instances, because it lives in the companion; every
         * accessor passes it to PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16660)
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as InAppPushView).layoutParams
        }
    }

    public override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 16659).isSupported) {
            return
        }
        (receiver as InAppPushView).layoutParams = value as ViewGroup.MarginLayoutParams
    }
}
