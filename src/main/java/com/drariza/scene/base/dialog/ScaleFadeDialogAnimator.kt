package com.drariza.scene.base.dialog

import android.view.View
import android.view.animation.LinearInterpolator
import com.drariza.scene.base.interpolator.ElasticInterpolator
import com.drariza.scene.base.widget.animate

class ScaleFadeDialogAnimator(
    private val contentLayout: View,
    private val maskView: View
) : DialogAnimator(contentLayout, maskView) {

    override fun show(onEnd: (() -> Unit)?) {
        if (shown) {
            return
        }
        animate {
            addTogether {
                addAnimation {
                    setTargets(listOf(contentLayout))
                    animateScale(1.2f, 1.0f)
                    interpolator = ElasticInterpolator(1.46f)
                    duration = 450
                }
                addAnimation {
                    setTargets(listOf(contentLayout))
                    animateAlpha()
                    interpolator = LinearInterpolator()
                    duration = 120
                }
                addAnimation {
                    setTargets(listOf(maskView))
                    animateAlpha()
                    interpolator = LinearInterpolator()
                    duration = 120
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
                    setTargets(listOf(contentLayout))
                    animateScale(1.2f, 1f)
                    interpolator = ElasticInterpolator(1.46f)
                    duration = 450
                }
                addAnimation {
                    setTargets(listOf(contentLayout))
                    animateAlpha()
                    interpolator = LinearInterpolator()
                    duration = 120
                }
                addAnimation {
                    setTargets(listOf(maskView))
                    animateAlpha()
                    interpolator = LinearInterpolator()
                    duration = 120
                }
            }
        }.start()
    }
}
