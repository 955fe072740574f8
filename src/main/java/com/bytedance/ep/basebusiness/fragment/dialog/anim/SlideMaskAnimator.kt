package com.bytedance.ep.basebusiness.fragment.dialog.anim

import android.view.View
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator

class SlideMaskAnimator(
        private val contentLayout: View,
        private val maskView: View,
        private val offset: Float
) : DialogAnimator {

    private var animating = false

    override fun playEnterAnimation() {
        buildAnimator {
            addSequence {
                animate {
                    setTargets(listOf(contentLayout))
                    animateTranslationY(offset, 0f)
                    setInterpolator(ElasticInterpolator(4f))
                    setDuration(496L)
                }

                animate {
                    setTargets(listOf(maskView))
                    animateAlpha(1f)
                    setInterpolator(ElasticInterpolator(4f))
                    setDuration(496L)
                }
            }
        }.startSequence()
    }

    override fun playExitAnimation(onEndFunc: (() -> Unit)?) {
        if (animating) return
        animating = true
        buildAnimator {
            addSequence {
                animate {
                    setTargets(listOf(contentLayout))
                    animateTranslationY(0f, offset)
                    setInterpolator(ElasticInterpolator(4f))
                    setDuration(407L)
                }

                animate {
                    setTargets(listOf(maskView))
                    animateAlpha(0f)
                    setInterpolator(ElasticInterpolator(4f))
                    setDuration(407L)
                }
            }

            setOnEnd {
                animating = false
                onEndFunc?.invoke()
            }
        }.startSequence()
    }
}
