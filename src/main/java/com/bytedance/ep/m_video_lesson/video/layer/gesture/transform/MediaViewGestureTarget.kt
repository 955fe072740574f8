/*
 * Adapts a SimpleMediaView to GestureTarget by forwarding every read and write to the
 * TextureVideoView inside its layer host layout's texture container. That view is looked up again
 * on each call rather than cached, so the target follows whichever texture view is currently
 * attached. When there is none, flags read false, and rotation, translations and scale factors
 * read 0. The center-inside factor reads 1, the rect is null, and setters do nothing.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.transform

import android.graphics.RectF
import android.view.View

import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.android.videoshop.widget.TextureVideoView

/**
 * A null media view leaves the adapter inert in the same way as a missing texture view.
 */
class MediaViewGestureTarget(private val mediaView: SimpleMediaView?) : GestureTarget {

    override val view: View?
        get() = findTextureVideoView() as View?

    override val isTranslatable: Boolean
        get() = findTextureVideoView()?.isTranslatable() ?: false

    override val isTranslating: Boolean
        get() = findTextureVideoView()?.isTranslating() ?: false

    override val isRotatable: Boolean
        get() = findTextureVideoView()?.isRotatable() ?: false

    override val rotation: Float
        get() = findTextureVideoView()?.rotation ?: 0F

    override val isScalable: Boolean
        get() = findTextureVideoView()?.isScalable() ?: false

    override val isScaling: Boolean
        get() = findTextureVideoView()?.isScaling() ?: false

    override val translationX: Float
        get() = findTextureVideoView()?.translationX ?: 0F

    override val translationY: Float
        get() = findTextureVideoView()?.translationY ?: 0F

    /**
     * Falls back to 0, not the identity scale 1, when no texture view is present.
     */
    override val scaleX: Float
        get() = findTextureVideoView()?.scaleX ?: 0F

    override val scaleY: Float
        get() = findTextureVideoView()?.scaleY ?: 0F

    override fun setRotation(rot: Float) {
        // A NaN angle is ignored, so it never reaches applyRotation and the current rotation is
        // kept.
        if (rot.isNaN()) {
            return
        }
        findTextureVideoView()?.applyRotation(rot)
    }

    override val isAnimating: Boolean
        get() = findTextureVideoView()?.isAnimating() ?: false

    override val centerInsideScaleFactor: Float
        get() = findTextureVideoView()?.centerInsideScaleFactor ?: 1F

    override val realViewRectF: RectF?
        get() = findTextureVideoView()?.realViewRectF

    /**
     * This and the scale-factor bounds below are not part of GestureTarget, so callers need the
     * concrete type to toggle or limit transforms.
     */
    fun setScalable(scalable: Boolean) {
        findTextureVideoView()?.setScalable(scalable)
    }

    fun setTranslatable(translatable: Boolean) {
        findTextureVideoView()?.setTranslatable(translatable)
    }

    override fun translateBy(x: Float, y: Float) {
        findTextureVideoView()?.translateBy(x, y)
    }

    fun setMaxScaleFactor(maxScale: Float) {
        findTextureVideoView()?.setMaxScaleFactor(maxScale)
    }

    fun setMinScaleFactor(minScale: Float) {
        findTextureVideoView()?.setMinScaleFactor(minScale)
    }

    override val isLongPressing: Boolean
        get() = findTextureVideoView()?.isLongPressing() ?: false

    override val isRotating: Boolean
        get() = findTextureVideoView()?.isRotating() ?: false

    override val isPanning: Boolean
        get() = findTextureVideoView()?.isPanning() ?: false

    override val isFlinging: Boolean
        get() = findTextureVideoView()?.isFlinging() ?: false

    // The video view inside the media view's texture container, or null while it is not set up
    private fun findTextureVideoView(): TextureVideoView? {
        return mediaView?.layerHostMediaLayout?.textureContainer?.textureVideoView
    }

    /**
     * Passes a single factor, and how it maps onto scaleX and scaleY is left to TextureVideoView.
     */
    override fun setScale(scale: Float) {
        findTextureVideoView()?.setScale(scale)
    }
}
