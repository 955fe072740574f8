/*
 * Wraps one GradientView's linearGradient as a mutable property object whose accessors ask
 * PatchProxy first and read or write the view directly only when the proxy reports the call as
 * unsupported.
 */
package com.bytedance.ep.uikit.widget.shape

import android.graphics.LinearGradient
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to GradientView.linearGradient; get/set can be redirected by the hotfix proxy.
class LinearGradientReference internal constructor(receiver: GradientView) : MutablePropertyReference0Impl(receiver, GradientView::class.java, "linearGradient", "getLinearGradient()Landroid/graphics/LinearGradient;", 0) {
    companion object {
        /**
         * Shared by every instance of this class and handed to each PatchProxy call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 33551)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as GradientView).linearGradient
    }

    /**
     * A null value is stored as is, while any other non-LinearGradient value throws
     * ClassCastException at the cast.
     */
    public override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 33550).isSupported) {
            return
        }
        (receiver as GradientView).linearGradient = value as LinearGradient?
    }
}
