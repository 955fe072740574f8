/*
 * Reads and writes gestureLayerView on a bound PauseGestureLayer through the Kotlin
 * property-reference interface. PatchProxy.proxy gets the first chance on each call, and its
 * result is used whenever it reports isSupported.
 */
package com.bytedance.ep.m_detail.video.layer

import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to gestureLayerView on one PauseGestureLayer, declared as a FrameLayout in
 * the descriptor.
 */
class GestureLayerViewReference(layer: PauseGestureLayer) : MutablePropertyReference0Impl(layer, PauseGestureLayer::class.java, "gestureLayerView", "getGestureLayerView()Landroid/widget/FrameLayout;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11897)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as PauseGestureLayer).gestureLayerView
    }

    /**
     * The cast is to the non-null FrameLayout type, so null or any other type throws before the
     * assignment; an isSupported result returns first and skips that cast.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11896).isSupported) {
            return
        }
        (receiver as PauseGestureLayer).gestureLayerView = value as FrameLayout
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
