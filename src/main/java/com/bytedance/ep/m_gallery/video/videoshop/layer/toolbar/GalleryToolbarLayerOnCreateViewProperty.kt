/*
 * Gives reflective and delegated access to a ToolbarLayer's toolbarLayout as a mutable property
 * reference. get returns the proxy result when PatchProxy reports isSupported, and otherwise the
 * layer's current layout. set writes only when the proxy declines.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.toolbar

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to toolbarLayout on a ToolbarLayer; the getter signature string must
 * match the real getter.
 */
class GalleryToolbarLayerOnCreateViewProperty internal constructor(receiver: ToolbarLayer) : MutablePropertyReference0Impl(
        receiver, ToolbarLayer::class.java,
        "toolbarLayout",
        "getToolbarLayout()Lcom/bytedance/ep/m_gallery/video/videoshop/layer/toolbar/VideoToolbarLayer;",
        0
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun get(): Any? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12981)
        return if (proxy.isSupported) {
            proxy.result
        } else (receiver as ToolbarLayer).toolbarLayout
    }

    override fun set(value: Any?) {
        // When the proxy handles the set, this returns at once and toolbarLayout keeps its old
        // value. The incoming value is still passed to the proxy as its only argument.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12980).isSupported) {
            return
        }
        // The cast rejects non-VideoToolbarLayer values with ClassCastException before
        // assignment.
        value as VideoToolbarLayer
        (receiver as ToolbarLayer).toolbarLayout = value
    }
}
