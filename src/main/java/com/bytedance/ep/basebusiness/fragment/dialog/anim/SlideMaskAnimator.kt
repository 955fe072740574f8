/*
 * Slides a dialog's content vertically by offset with an elastic curve while fading a required
 * mask. Enter moves the content from offset to 0 and fades the mask in. Exit reverses both in a
 * shorter 407 ms and then calls back. A flag ignores further exit calls until the current exit
 * finishes.
 */
package com.bytedance.ep.basebusiness.fragment.dialog.anim

import android.view.View
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator

class SlideMaskAnimator(
        private val contentLayout: View,
        private val maskView: View,
        private val offset: Float
) : DialogAnimator {

    /**
     * Only the exit path uses this flag; enter ignores it.
     */
    private var animating = false

    override fun playEnterAnimation() {
        buildAnimator {
            addSequence {
                animate {
                    targets = listOf(contentLayout)
                    // With an offset of 300, the content starts 300 px below its resting place,
                    // since positive translationY moves a view down, and settles at 0.
                    animateTranslationY(offset, 0f)
                    interpolator = ElasticInterpolator(4f)
                    duration = 496L
                }

                animate {
                    targets = listOf(maskView)
                    animateAlpha(1f)
                    interpolator = ElasticInterpolator(4f)
                    duration = 496L
                }
            }
        }.startAnimator()
    }

    override fun playExitAnimation(onEndFunc: (() -> Unit)?) {
        // Overlapping exits are dropped, so the callback fires once per exit.
        if (animating) return
        animating = true
        buildAnimator {
            addSequence {
                animate {
                    targets = listOf(contentLayout)
                    animateTranslationY(0f, offset)
                    interpolator = ElasticInterpolator(4f)
                    duration = 407L
                }

                animate {
                    targets = listOf(maskView)
                    animateAlpha(0f)
                    interpolator = ElasticInterpolator(4f)
                    duration = 407L
                }
            }

            // The flag is reset before the callback, so the callback or later code can start
            // another exit.
            onEnd = {
                animating = false
                onEndFunc?.invoke()
            }
        }.startAnimator()
    }
}
