/*
 * Binds a VideoGestureLayer to its gestureLayout property as a Kotlin mutable property reference,
 * so get returns the current GestureLayout and set installs another one. Both paths defer to
 * PatchProxy when its result reports support.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class VideoGestureLayerOnActivate1 internal constructor(receiver: VideoGestureLayer) : MutablePropertyReference0Impl(receiver, VideoGestureLayer::class.java, "gestureLayout", "getGestureLayout()Lcom/bytedance/ep/m_video_lesson/video/layer/gesture/GestureLayout;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23517)
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as VideoGestureLayer).gestureLayout
        }
    }

    public override fun set(value: Any?) {
        // A null value, or one that is not a GestureLayout, throws at the cast below, after the
        // proxy check and before any assignment.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 23516).isSupported) {
            return
        }
        (receiver as VideoGestureLayer).gestureLayout = value as GestureLayout
    }
}
