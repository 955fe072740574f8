/*
 * Applies the same pattern to videoSelectView on PublishSelectVideoController: get and set consult
 * PatchProxy.proxy and use its result when it reports isSupported, otherwise reading or assigning
 * the controller's videoSelectView directly.
 */
package com.bytedance.ep.m_chooser.impl.selectvideo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The descriptor gives the getter's return type as PublishSelectVideoView, and set casts to the
 * nullable form of that type, so null may be stored but any other type fails the cast.
 */
class VideoSelectViewReference(controller: PublishSelectVideoController) : MutablePropertyReference0Impl(controller, PublishSelectVideoController::class.java, "videoSelectView", "getVideoSelectView()Lcom/bytedance/ep/m_chooser/impl/selectvideo/PublishSelectVideoView;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6804)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as PublishSelectVideoController).videoSelectView
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 6803).isSupported) {
            return
        }
        (receiver as PublishSelectVideoController).videoSelectView = value as PublishSelectVideoView?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
