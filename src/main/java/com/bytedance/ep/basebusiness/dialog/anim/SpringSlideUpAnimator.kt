/*
 * Slides dialog content up from below while a mask fades in, with both springs using the same
 * stiffness and damping. Exit reverses both motions with a stiffer spring. Only the mask's alpha
 * spring carries the end listener, so isAnimating clears and onEnd runs when the fade finishes,
 * whether or not the slide has settled.
 */
package com.bytedance.ep.basebusiness.dialog.anim

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator

class SpringSlideUpAnimator(
    private val contentLayout: View,
    private val maskView: View
) : DialogAnimator {
    private var isAnimating: Boolean = false

    override fun playEnterAnimation() {
        // The parent is measured with unspecified specs (0 is the UNSPECIFIED mode) to give
        // contentLayout a measuredHeight before its first layout. That height becomes the start
        // offset, so the content begins just below its resting position.
        val parent = contentLayout.parent
        (parent as? View)?.measure(0, 0)
        contentLayout.translationY = contentLayout.measuredHeight.toFloat()
        val contentYSpringAnimation = SpringAnimation(contentLayout, DynamicAnimation.TRANSLATION_Y, 0F)
        contentYSpringAnimation.spring.run {
            setStiffness(427.064F)
            setDampingRatio(0.999F)
        }
        contentYSpringAnimation.setStartVelocity(0F)
        contentYSpringAnimation.start()

        maskView.alpha = 0F
        val maskAlphaSpringAnimation = SpringAnimation(maskView, DynamicAnimation.ALPHA, 1F)
        maskAlphaSpringAnimation.spring.run {
            setStiffness(427.064F)
            setDampingRatio(0.999F)
        }
        maskAlphaSpringAnimation.setStartVelocity(0F)
        maskAlphaSpringAnimation.start()
    }

    override fun playExitAnimation(onEnd: (() -> Unit)?) {
        if (!isAnimating) {
            isAnimating = true
            // Exit uses the laid-out height rather than measuredHeight. For a height of 600 px,
            // the content springs from its current offset to 600.
            val contentYSpringAnimation = SpringAnimation(contentLayout, DynamicAnimation.TRANSLATION_Y, contentLayout.height.toFloat())
            contentYSpringAnimation.spring.run {
                setStiffness(512.027F)
                setDampingRatio(0.994F)
            }
            contentYSpringAnimation.setStartVelocity(0F)
            contentYSpringAnimation.start()

            val maskAlphaSpringAnimation = SpringAnimation(maskView, DynamicAnimation.ALPHA, 0F)
            maskAlphaSpringAnimation.spring.run {
                setStiffness(512.027F)
                setDampingRatio(0.994F)
            }
            maskAlphaSpringAnimation.setStartVelocity(0F)
            maskAlphaSpringAnimation.addEndListener { _, _, _, _ ->
                isAnimating = false
                onEnd?.invoke()
            }
            maskAlphaSpringAnimation.start()
        }
    }
}
