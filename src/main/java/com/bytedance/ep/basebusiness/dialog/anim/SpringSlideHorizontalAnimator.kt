/*
 * Slides a dialog's content horizontally with spring physics. On enter, the content jumps to the
 * given translationX offset and springs back to zero. On exit, it springs out to that same offset
 * and reports completion through onEnd. The exit spring is stiffer than the enter spring, so
 * leaving settles faster than arriving.
 */
package com.bytedance.ep.basebusiness.dialog.anim

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator

class SpringSlideHorizontalAnimator(
    private val contentLayout: View,
    private val translationX: Float
) : DialogAnimator {
    private var isAnimating: Boolean = false

    override fun playEnterAnimation() {
        contentLayout.translationX = translationX

        val contentXSpringAnimation = SpringAnimation(contentLayout, DynamicAnimation.TRANSLATION_X, 0F)
        contentXSpringAnimation.spring.run {
            setStiffness(320.859F)
            setDampingRatio(0.996F)
        }
        contentXSpringAnimation.setStartVelocity(0F)
        contentXSpringAnimation.start()
    }

    override fun playExitAnimation(onEnd: (() -> Unit)?) {
        // Exit calls made while a spring is running are dropped. The flag resets only in the end
        // listener, which DynamicAnimation also calls when the spring is cancelled.
        if (!isAnimating) {
            isAnimating = true

            val contentXSpringAnimation = SpringAnimation(contentLayout, DynamicAnimation.TRANSLATION_X, translationX)
            contentXSpringAnimation.spring.run {
                setStiffness(512.027F)
                setDampingRatio(0.994F)
            }
            contentXSpringAnimation.setStartVelocity(0F)
            contentXSpringAnimation.addEndListener { _, _, _, _ ->
                isAnimating = false
                onEnd?.invoke()
            }
            contentXSpringAnimation.start()
        }
    }
}
