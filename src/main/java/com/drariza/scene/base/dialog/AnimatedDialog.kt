package com.drariza.scene.base.dialog

import android.view.View
import android.view.animation.LinearInterpolator
import com.drariza.scene.base.interpolator.ElasticInterpolator
import com.drariza.scene.base.widget.animate

internal class AnimatedDialog protected constructor() : DialogAnimator(null, null) {

    private var leftView: View? = null
    private var rightView: View? = null

    override fun show(onEnd: (() -> Unit)?) {
        if (shown) return
        animate {
            addTogether {
                addAnimation {
                    setTargets(listOf(leftView))
                    animateScale(floatArrayOf(1F, 0F))
                    setInterpolator(ElasticInterpolator(1.46F))
                    setDuration(120L)
                }
                addAnimation {
                    setTargets(listOf(leftView))
                    animateAlpha(floatArrayOf())
                    setInterpolator(LinearInterpolator())
                    setDuration(120L)
                }
                addAnimation {
                    setTargets(listOf(rightView))
                    animateAlpha(floatArrayOf())
                    setInterpolator(LinearInterpolator())
                    setDuration(120L)
                }
            }
            setOnStart {
                shown = true
            }
            setOnEnd {
                shown = false
                onEnd?.invoke()
            }
        }.start()
    }

    override fun hide() {
        animate {
            addTogether {
                addAnimation {
                    setTargets(listOf(leftView))
                    animateScale(floatArrayOf(0F, 1F))
                    setInterpolator(ElasticInterpolator(1.46F))
                    setDuration(180L)
                }
                addAnimation {
                    setTargets(listOf(leftView))
                    animateAlpha(floatArrayOf())
                    setDuration(180L)
                }
                addAnimation {
                    setTargets(listOf(rightView))
                    animateAlpha(floatArrayOf())
                    setDuration(180L)
                }
            }
        }.start()
    }
}
