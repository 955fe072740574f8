/*
 * Reads and writes a VideoGestureLayer's gestureVideoView through a bound Kotlin property
 * reference whose receiver is fixed at construction. VideoGestureLayerResizeListenerOnResizeBegin1
 * targets the same property; the two classes differ only in the numbers passed to PatchProxy.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture

import com.bytedance.ep.m_video_lesson.video.layer.gesture.scale.GestureVideoView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class VideoGestureLayerResizeListenerOnResizeEnd1 internal constructor(receiver: VideoGestureLayer) : MutablePropertyReference0Impl(receiver, VideoGestureLayer::class.java, "gestureVideoView", "getGestureVideoView()Lcom/bytedance/ep/m_video_lesson/video/layer/gesture/scale/GestureVideoView;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23483)
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as VideoGestureLayer).gestureVideoView
        }
    }

    public override fun set(value: Any?) {
        // A supported proxy result ends the write here and leaves gestureVideoView unchanged;
        // otherwise the value is cast and assigned.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 23482).isSupported) {
            return
        }
        (receiver as VideoGestureLayer).gestureVideoView = value as GestureVideoView
    }
}
