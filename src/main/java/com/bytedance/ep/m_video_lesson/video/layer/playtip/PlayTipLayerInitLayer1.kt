/*
 * Gives a bound get and set for a PlayTipLayer's doubleTapPauseIcon, the same property
 * PlayTipLayerHideDoubleTapToast1 exposes. Each accessor first asks PatchProxy, passing no
 * arguments for a read and the new value for a write.
 */
package com.bytedance.ep.m_video_lesson.video.layer.playtip

import android.widget.ImageView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class PlayTipLayerInitLayer1 internal constructor(receiver: PlayTipLayer) : MutablePropertyReference0Impl(receiver, PlayTipLayer::class.java, "doubleTapPauseIcon", "getDoubleTapPauseIcon()Landroid/widget/ImageView;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23998)
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as PlayTipLayer).doubleTapPauseIcon
        }
    }

    public override fun set(value: Any?) {
        // If the proxy handles the write, the icon is left as it was; otherwise a null or
        // non-ImageView value throws at the cast.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 23997).isSupported) {
            return
        }
        (receiver as PlayTipLayer).doubleTapPauseIcon = value as ImageView
    }
}
