package com.bytedance.ep.m_video_lesson.video.layer.recommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to courseRecommendLayerView; name and getter descriptor must match the accessor.
 * Get and set use RecommendLayer's property, with receiver being the layer passed
 * in.
 */
class InitViewCourseRecommendLayerViewReference(layer: RecommendLayer) : MutablePropertyReference0Impl(layer, RecommendLayer::class.java, "courseRecommendLayerView", "getCourseRecommendLayerView()Lcom/bytedance/ep/m_video_lesson/video/layer/recommend/RecommendLayerView;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24104)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as RecommendLayer).courseRecommendLayerView
    }

    override fun set(value: Any?) {
        // If a patch handles the write, the layer's view is not changed.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 24103).isSupported) {
            return
        }
        // The view is lateinit: null or any value that is not a RecommendLayerView throws.
        (receiver as RecommendLayer).courseRecommendLayerView = value as RecommendLayerView
    }
}
