package com.bytedance.ep.m_video_lesson.video.layer.recommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to courseRecommendLayerView; name and getter descriptor must match the accessor.
 * Get and set call CourseRecommendLayer's static accessors, with receiver being the layer passed
 * in.
 */
class InitViewCourseRecommendLayerViewReference(layer: CourseRecommendLayer) : MutablePropertyReference0Impl(layer, CourseRecommendLayer::class.java, "courseRecommendLayerView", "getCourseRecommendLayerView()Lcom/bytedance/ep/m_video_lesson/video/layer/recommend/CourseRecommendLayerView;", 0) {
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
        return CourseRecommendLayer.getCourseRecommendLayerView((receiver as CourseRecommendLayer))
    }

    override fun set(value: Any?) {
        // If a patch handles the write, the layer's view is not changed.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 24103).isSupported) {
            return
        }
        // The cast admits null; any value that is not a CourseRecommendLayerView throws.
        CourseRecommendLayer.setCourseRecommendLayerView((receiver as CourseRecommendLayer), (value as CourseRecommendLayerView?))
    }
}
