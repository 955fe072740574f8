/*
 * Binds a FastPlayGestureLayer to its rootView, so the view can be fetched or replaced through a
 * mutable property reference. Each accessor tries PatchProxy first and uses the layer's own
 * rootView only on an unsupported result.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.fastplay

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class FastPlayHintLayerHide1 internal constructor(receiver: FastPlayGestureLayer) : MutablePropertyReference0Impl(receiver, FastPlayGestureLayer::class.java, "rootView", "getRootView()Landroid/view/View;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23564)
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as FastPlayGestureLayer).rootView
        }
    }

    public override fun set(value: Any?) {
        // Any non-View value, including null, fails the cast below rather than being stored.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 23563).isSupported) {
            return
        }
        (receiver as FastPlayGestureLayer).rootView = value as View
    }
}
