/*
 * Wraps a PlayTipLayer as a mutable property reference to its doubleTapPauseIcon, an ImageView,
 * for reading and replacing it. PlayTipLayerInitLayer1 targets the same property; the two differ
 * only in the numbers their get and set pass to PatchProxy.
 */
package com.bytedance.ep.m_video_lesson.video.layer.playtip

import android.widget.ImageView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class PlayTipLayerHideDoubleTapToast1 internal constructor(receiver: PlayTipLayer) : MutablePropertyReference0Impl(receiver, PlayTipLayer::class.java, "doubleTapPauseIcon", "getDoubleTapPauseIcon()Landroid/widget/ImageView;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23993)
        // Only an unsupported proxy result lets the read reach doubleTapPauseIcon on the layer.
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as PlayTipLayer).doubleTapPauseIcon
        }
    }

    public override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 23992).isSupported) {
            return
        }
        (receiver as PlayTipLayer).doubleTapPauseIcon = value as ImageView
    }
}
