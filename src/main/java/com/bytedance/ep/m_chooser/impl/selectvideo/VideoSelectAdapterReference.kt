/*
 * Exposes videoSelectAdapter of one bound PublishSelectVideoController as a readable and writable
 * Kotlin property reference. Both get and set call PatchProxy.proxy first. If the returned object
 * reports isSupported, its result is used and the controller is not touched. Otherwise the call
 * falls through to a direct read or write of the receiver's property.
 */
package com.bytedance.ep.m_chooser.impl.selectvideo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class VideoSelectAdapterReference(controller: PublishSelectVideoController) : MutablePropertyReference0Impl(controller, PublishSelectVideoController::class.java, "videoSelectAdapter", "getVideoSelectAdapter()Lcom/bytedance/ep/m_chooser/impl/selectvideo/VideoSelectAdapter;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6806)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as PublishSelectVideoController).videoSelectAdapter
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 6805).isSupported) {
            return
        }
        (receiver as PublishSelectVideoController).videoSelectAdapter = value as VideoSelectAdapter?
    }

    companion object {
        /**
         * Shared by every instance of this class and passed to each PatchProxy.proxy call in get
         * and set.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
