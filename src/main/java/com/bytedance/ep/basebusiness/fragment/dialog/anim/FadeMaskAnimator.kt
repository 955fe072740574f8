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

    private var animating = false

    override fun playEnterAnimation() {
        buildAnimator {
            val list = arrayOf(maskView, contentLayout).mapNotNull { it }
            addSequence {
                animate {
                    setTargets(listOf(contentLayout))
                    animateScale(1.4f, 1f)
                    setInterpolator(ElasticInterpolator(1.866f))
                    setDuration(404L)
                }

                animate {
                    setTargets(list)
                    animateAlpha(1f)
                    setInterpolator(LinearInterpolator())
                    setDuration(120L)
                }
            }
        }.startSequence()
    }

    override fun playExitAnimation(onEndFunc: (() -> Unit)?) {
        if (animating) return
        animating = true
        val list = arrayOf(maskView, contentLayout).mapNotNull { it }
        val builder = ViewAnimatorBuilder()
        builder.setTargets(list)
        builder.animateAlpha(0f)
        builder.setInterpolator(LinearInterpolator())
        builder.setDuration(180L)
        builder.setOnEnd {
            animating = false
            onEndFunc?.invoke()
        }
        builder.build().start()
    }
}
