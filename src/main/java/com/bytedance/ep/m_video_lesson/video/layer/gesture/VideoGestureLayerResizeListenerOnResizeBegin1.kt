/*
 * Bound mutable reference to a VideoGestureLayer's gestureVideoView, of type GestureVideoView,
 * readable through get and writable through set. It names the same property as
 * VideoGestureLayerResizeListenerOnResizeEnd1 and differs from it only in the numbers handed to
 * PatchProxy.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture

import com.bytedance.ep.m_video_lesson.video.layer.gesture.scale.GestureVideoView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class VideoGestureLayerResizeListenerOnResizeBegin1 internal constructor(receiver: VideoGestureLayer) : MutablePropertyReference0Impl(receiver, VideoGestureLayer::class.java, "gestureVideoView", "getGestureVideoView()Lcom/bytedance/ep/m_video_lesson/video/layer/gesture/scale/GestureVideoView;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23481)
        // Only when the proxy result is not supported does the read reach the layer's property.
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as VideoGestureLayer).gestureVideoView
        }
    }

    public override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 23480).isSupported) {
            return
        }
        (receiver as VideoGestureLayer).gestureVideoView = value as GestureVideoView
    }
}
