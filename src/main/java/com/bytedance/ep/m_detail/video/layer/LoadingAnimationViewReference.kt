/*
 * Bound reference to loadingAnimationView on one DetailLoadingLayer, a LottieAnimationView slot.
 * Each accessor first calls PatchProxy.proxy with its own fixed number and an argument array,
 * which is empty for get and holds the new value for set. An isSupported result short-circuits;
 * otherwise the layer's property is read or assigned, and null is accepted.
 */
package com.bytedance.ep.m_detail.video.layer

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class LoadingAnimationViewReference(layer: DetailLoadingLayer) : MutablePropertyReference0Impl(layer, DetailLoadingLayer::class.java, "loadingAnimationView", "getLoadingAnimationView()Lcom/airbnb/lottie/LottieAnimationView;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11863)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as DetailLoadingLayer).loadingAnimationView
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11862).isSupported) {
            return
        }
        (receiver as DetailLoadingLayer).loadingAnimationView = value as LottieAnimationView?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
