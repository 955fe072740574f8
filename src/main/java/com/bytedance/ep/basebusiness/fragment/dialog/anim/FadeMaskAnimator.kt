/*
 * Animates a dialog's content and optional mask. Enter scales the content from 1.4 to 1 with an
 * elastic curve while fading both views in. Exit fades both out in 180 ms and then runs the
 * caller's callback. A flag ignores further exit requests while a fade-out is running.
 */
package com.bytedance.ep.basebusiness.fragment.dialog.anim

import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.basebusiness.uikit.anim.ViewAnimatorBuilder
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator

class FadeMaskAnimator(
    private val contentLayout: View,
    private val maskView: View? = null
) : DialogAnimator {

    /**
     * Only the exit path sets or reads this flag, so enter calls are never blocked.
     */
    private var animating = false

    override fun playEnterAnimation() {
        buildAnimator {
            // mapNotNull drops a missing mask, so only the content fades.
            val list = arrayOf(maskView, contentLayout).mapNotNull { it }
            addSequence {
                animate {
                    targets = listOf(contentLayout)
                    animateScale(1.4f, 1f)
                    interpolator = ElasticInterpolator(1.866f)
                    duration = 404L
                }

                animate {
                    targets = list
                    animateAlpha(1f)
                    interpolator = LinearInterpolator()
                    duration = 120L
                }
            }
        }.startAnimator()
    }

    override fun playExitAnimation(onEndFunc: (() -> Unit)?) {
        // Repeated exit requests before the fade ends are ignored, so onEndFunc runs once per
        // fade.
        if (animating) return
        animating = true
        val list = arrayOf(maskView, contentLayout).mapNotNull { it }
        val builder = ViewAnimatorBuilder()
        builder.targets = list
        builder.animateAlpha(0f)
        builder.interpolator = LinearInterpolator()
        builder.duration = 180L
        // The flag is cleared before the callback, so a later exit can play again.
        builder.onEnd = {
            animating = false
            onEndFunc?.invoke()
        }
        builder.buildAnimator().start()
    }
}
