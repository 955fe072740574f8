package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to screenCaptureView on the given layer; name and descriptor must match the
 * getter. Access goes through ScreenCaptureMaskLayer's property, and get and set carry
 * separate patch ids.
 */
class OnActivateScreenCaptureViewReference(layer: ScreenCaptureMaskLayer) : MutablePropertyReference0Impl(layer, ScreenCaptureMaskLayer::class.java, "screenCaptureView", "getScreenCaptureView()Lcom/bytedance/ep/m_video_lesson/video/layer/screen_capture/ScreenCaptureView;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24220)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as ScreenCaptureMaskLayer).screenCaptureView
    }

    override fun set(value: Any?) {
        // A patch that supports this call replaces the write; the field stays as it was.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 24219).isSupported) {
            return
        }
        // The view is lateinit: null and other types throw on the cast.
        (receiver as ScreenCaptureMaskLayer).screenCaptureView = value as ScreenCaptureView
    }
}
