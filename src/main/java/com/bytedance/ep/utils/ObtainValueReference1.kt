/*
 * Exposes one Once object's _value as a mutable property object; get and set each ask PatchProxy
 * first and touch _value only when the proxy does not claim the call.
 */
package com.bytedance.ep.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to Once._value; get/set can be redirected by the hotfix proxy.
class ObtainValueReference1 internal constructor(receiver: Once) : MutablePropertyReference0Impl(receiver, Once::class.java, "_value", "get_value\$utils_release()Ljava/lang/Object;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34070)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as Once)._value
    }

    /**
     * Stores any value, null included, without a cast; a supported proxy call leaves _value
     * unchanged.
     */
    public override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 34069).isSupported) {
            return
        }
        (receiver as Once)._value = value
    }
}
