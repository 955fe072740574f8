/*
 * Shows a just-taken screenshot over the player and animates it away. The bitmap is first handed
 * to ScreenCaptureHelper for saving, and the outer container and capture container are sized to
 * the texture. A flash then plays, the capture shrinks to a fifth of its size while sliding toward
 * the bottom right, and after a two-second pause it slides out to the right. Only one chain is
 * tracked in currentAnimator, and it is replaced by the dismiss animator once the main set ends. A
 * new screenshot cancels whatever chain is running before starting its own.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.RoundedImageView
import com.bytedance.ep.utils.NumberUtils

class ScreenCaptureView constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_screen_capture, this)
    }

    /**
     * Holds either the flash-and-shrink set or its follow-up dismiss animator; it is read only to
     * cancel the old chain when a new screenshot arrives.
     */
    private var currentAnimator: Animator? = null

    fun showScreenshot(bitmap: Bitmap, textureSize: Point, startPosition: Long, endPosition: Long) {
        ScreenCaptureHelper.instance.saveCapture(context, bitmap, startPosition, endPosition)
        resizeContainer(textureSize)
        with(findViewById<FrameLayout>(R.id.screenCaptureContainer)) {
            // A previous capture leaves the container translated to the corner or off screen, so
            // the offsets go back to zero before the view is reused.
            translationX = 0f
            translationY = 0f
            // Restores full texture size, because the previous shrink left the width and height at
            // 20%.
            layoutParams = layoutParams.apply {
                width = textureSize.x
                height = textureSize.y
            }
            visibility = VISIBLE
        }
        findViewById<RoundedImageView>(R.id.captureImage).setImageBitmap(bitmap)
        startCaptureAnimation(textureSize)
    }

    private fun resizeContainer(playerSize: Point) {
        val container = findViewById<FrameLayout>(R.id.container)
        with(container) {
            val params = layoutParams as FrameLayout.LayoutParams
            params.width = playerSize.x
            params.height = playerSize.y
            layoutParams = params
        }
    }

    private fun startCaptureAnimation(textureSize: Point) {
        currentAnimator?.apply {
            // Listeners are cleared before cancel so the old set's end callback cannot start a
            // dismiss for a capture that has been replaced.
            listeners?.clear()
            currentAnimator?.cancel()
        }
        // Only dstY differs by orientation below.
        val isLandscape = textureSize.x > textureSize.y

        val interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
        var animationSet = AnimatorSet().apply {
            // The flash overlay is forced transparent so a cancelled flash does not stay half
            // visible.
            findViewById<View>(R.id.captureFlash).alpha = 0.0f
        }
        var flash = AnimatorSet().apply {
            val flashIn = ObjectAnimator.ofFloat(findViewById<View>(R.id.captureFlash), "alpha", 0f, 0.85f).apply {
                this.interpolator = interpolator
                duration = 200

            }
            val flashOut = ObjectAnimator.ofFloat(findViewById<View>(R.id.captureFlash), "alpha", 0.85f, 0.0f).apply {
                this.interpolator = interpolator
                duration = 200

            }
            playSequentially(flashIn, flashOut)
        }

        // size of the shrunk capture, also used by the dismiss animation
        val targetWidth = textureSize.x * 0.2f
        // For a 1920x1080 texture, the target is 384x216.
        val targetHeight = textureSize.y * 0.2f
        var zoomInAnim = AnimatorSet().apply {
            val resize = ValueAnimator.ofFloat(1f, 0.2f).apply {
                this.interpolator = interpolator
                duration = 500
                addUpdateListener {
                    val container = findViewById<FrameLayout>(R.id.screenCaptureContainer)
                    with(container) {
                        val params = layoutParams
                        // The animator's own value (1 to 0.2) is unused; animatedFraction, running
                        // 0 to 1, drives lerp from full size toward the target size.
                        val value = it.animatedFraction
                        params.width = NumberUtils.lerp(textureSize.x.toFloat(), targetWidth, value).toInt()
                        params.height = NumberUtils.lerp(textureSize.y.toFloat(), targetHeight, value).toInt()
                        layoutParams = params
                    }
                }

            }

            // place image to bottom right
            val dstX: Float = if (isLandscape) {
                textureSize.x - targetWidth - ResourceUtils.dpToPxInt(70)
            } else {
                textureSize.x - targetWidth - ResourceUtils.dpToPxInt(70)
            }
            // place image to bottom-bar above
            val dstY: Float = if (isLandscape) {
                // In landscape the capture sits 92dp above the bottom edge; in portrait it sits
                // 16dp above it.
                textureSize.y - targetHeight - ResourceUtils.dpToPxInt(92)
            } else {
                textureSize.y - targetHeight - ResourceUtils.dpToPxInt(16)
            }
            // Translation is measured from the top-left origin, so once the shrink ends the
            // capture's right edge lands 70dp inside the texture's right edge.
            val moveX = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.screenCaptureContainer), "translationX", 0f, dstX).apply {
                this.interpolator = interpolator
                duration = 500
            }
            val moveY = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.screenCaptureContainer), "translationY", 0f, dstY).apply {
                this.interpolator = interpolator
                duration = 500
            }

            // Resize and both moves share the 500 ms duration and interpolator, so size and
            // position arrive together.
            playTogether(resize, moveX, moveY)
        }

        animationSet.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    with(findViewById<FrameLayout>(R.id.screenCaptureContainer)) {
                        val value = translationX
                        // Moving right by targetWidth plus 100dp takes the left edge from 70dp
                        // inside the right edge to 30dp past it, fully off the capture area.
                        val dismiss = ObjectAnimator.ofFloat(this, "translationX", value, value + targetWidth + ResourceUtils.dpToPxInt(100)).apply {
                            this.interpolator = interpolator
                            startDelay = 2000
                            duration = 300
                        }
                        dismiss.start()
                        // The dismiss animator replaces the set so that a new screenshot during
                        // the 2000 ms delay cancels the pending slide-out.
                        currentAnimator = dismiss
                    }
                }
            })
            // The sequence runs 400 ms of flash followed by 500 ms of shrink-and-move.
            playSequentially(flash, zoomInAnim)
        }
        animationSet.start()
        currentAnimator = animationSet
    }

    companion object
}
