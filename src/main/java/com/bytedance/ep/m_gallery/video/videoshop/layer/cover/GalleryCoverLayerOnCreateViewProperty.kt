/*
 * Exposes one CoverLayer's layerView as a mutable property reference object, carrying the property
 * name and JVM getter signature that reflection needs. Both get and set call PatchProxy.proxy
 * first, and touch the layer only when that call does not report isSupported.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.cover

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class GalleryCoverLayerOnCreateViewProperty internal constructor(receiver: CoverLayer) : MutablePropertyReference0Impl(
        receiver, CoverLayer::class.java,
        "layerView",
        "getLayerView()Lcom/bytedance/ep/m_gallery/video/videoshop/layer/cover/CoverView;",
        0
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun get(): Any? {
        // get takes no parameters, so an empty argument array is passed. A supported proxy result
        // is returned as it is, possibly null, without reading the receiver.
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12918)
        return if (proxy.isSupported) {
            proxy.result
        } else (receiver as CoverLayer).layerView
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12917).isSupported) {
            return
        }
        // The cast fails fast on a wrong type, so layerView is never assigned anything but a
        // CoverView.
        value as CoverView
        (receiver as CoverLayer).layerView = value
    }
}
