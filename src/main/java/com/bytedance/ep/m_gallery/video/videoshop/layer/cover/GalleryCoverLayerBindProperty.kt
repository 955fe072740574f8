package com.bytedance.ep.m_gallery.video.videoshop.layer.cover

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to layerView on one CoverLayer; the name and JVM getter signature
 * passed here must match the real getter for reflection to resolve it.
 */
class GalleryCoverLayerBindProperty internal constructor(receiver: CoverLayer) : MutablePropertyReference0Impl(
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
        // When the patch hook reports the call as handled, its result is returned instead of
        // reading the field.
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12916)
        return if (proxy.isSupported) {
            proxy.result
        } else (receiver as CoverLayer).layerView
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12915).isSupported) {
            return
        }
        // A non-CoverView value throws ClassCastException here, before the layer is
        // touched.
        value as CoverView
        (receiver as CoverLayer).layerView = value
    }
}
