/*
 * Gives a bound, writable reference to a LottieLoadingLayer's loadingAnimationView, typed as
 * LottieAnimationView by the getter signature passed to the superclass. Reads and writes go
 * through PatchProxy first and fall back to the layer's own property.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class BannerLoadingLayerInitView1 internal constructor(receiver: LottieLoadingLayer) : MutablePropertyReference0Impl(receiver, LottieLoadingLayer::class.java, "loadingAnimationView", "getLoadingAnimationView()Lcom/airbnb/lottie/LottieAnimationView;", 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17560)
        // A supported proxy result replaces the read entirely, so the layer's property is not
        // consulted in that case.
        return if (proxy.isSupported) {
            proxy.result
        } else {
            (receiver as LottieLoadingLayer).loadingAnimationView
        }
    }

    public override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17559).isSupported) {
            return
        }
        (receiver as LottieLoadingLayer).loadingAnimationView = value as LottieAnimationView
    }
}
