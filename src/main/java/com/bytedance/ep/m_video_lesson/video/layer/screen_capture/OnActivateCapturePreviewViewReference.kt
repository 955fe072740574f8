package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to capturePreviewView on the given layer; the descriptor string must match the
 * getter. Access goes through ScreenCaptureLayer's property, and each method has its own
 * patch id.
 */
class OnActivateCapturePreviewViewReference(layer: ScreenCaptureLayer) : MutablePropertyReference0Impl(layer, ScreenCaptureLayer::class.java, "capturePreviewView", "getCapturePreviewView()Lcom/bytedance/ep/m_video_lesson/video/layer/screen_capture/CapturePreviewView;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24180)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as ScreenCaptureLayer).capturePreviewView
    }

    override fun set(value: Any?) {
        // A supported patch result ends the write here without touching the field.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 24179).isSupported) {
            return
        }
        // The view is lateinit: null and values of another type fail the cast.
        (receiver as ScreenCaptureLayer).capturePreviewView = value as CapturePreviewView
    }
}
