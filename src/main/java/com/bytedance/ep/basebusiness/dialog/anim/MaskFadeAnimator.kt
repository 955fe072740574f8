/*
 * Fades a dialog's content and its mask together. On enter, both views are set to transparent and
 * each animates to opaque over 150 ms on a linear curve. On exit, both fade back to zero through a
 * single ViewAnimatorBuilder animator, and the caller's callback runs when that animator ends.
 */
package com.bytedance.ep.basebusiness.dialog.anim

import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.uikit.anim.ViewAnimatorBuilder

class MaskFadeAnimator(
    private val contentLayout: View,
    private val maskView: View
) : DialogAnimator {
    private var isAnimating: Boolean = false

    override fun playEnterAnimation() {
        maskView.alpha = 0F
        maskView.animate()
            .alpha(1F)
            .setInterpolator(LinearInterpolator())
            .setDuration(150)
            .start()
        contentLayout.alpha = 0F
        contentLayout.animate()
            .alpha(1F)
            .setInterpolator(LinearInterpolator())
            .setDuration(150)
            .start()
    }

    override fun playExitAnimation(onEnd: (() -> Unit)?) {
        // An exit call made while an exit is already running is ignored, and that call's onEnd
        // never runs. The flag clears only in the end callback set below.
        if (!isAnimating) {
            isAnimating = true
            ViewAnimatorBuilder().apply {
                targets = listOf(contentLayout, maskView)
                animateAlpha(0f)
                interpolator = LinearInterpolator()
                duration = 150
                this.onEnd = {
                    isAnimating = false
                    onEnd?.invoke()
                }
            }.buildAnimator().start()
        }
    }
}
