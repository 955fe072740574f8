/*
 * Plays paired animations on two optional views, leftView and rightView, through the animate
 * builder. show runs three animations together for 120 ms: the left view scales from 1 to 0 with
 * an elastic interpolator, and both views fade from opaque to clear linearly. hide runs the
 * reverse, 0 to 1, for 180 ms. show sets the inherited shown flag when its animation starts,
 * clears it when it ends, and returns early while it is set.
 */
package com.drariza.scene.base.dialog

import android.view.View
import android.view.animation.LinearInterpolator
import com.drariza.scene.base.interpolator.ElasticInterpolator
import com.drariza.scene.base.widget.animate

internal class AnimatedDialog protected constructor() : DialogAnimator(null, null) {

    private var leftView: View? = null
    private var rightView: View? = null

    /**
     * onEnd runs after the flag is cleared, so a callback that calls show again starts a new
     * animation.
     */
    override fun show(onEnd: (() -> Unit)?) {
        if (shown) return
        animate {
            addTogether {
                addAnimation {
                    // listOfNotNull drops an unset view, so the animation gets an empty target
                    // list instead of a null entry.
                    targets = listOfNotNull(leftView)
                    animateScale(1F, 0F)
                    setInterpolator(ElasticInterpolator(1.46F))
                    setDuration(120L)
                }
                addAnimation {
                    targets = listOfNotNull(leftView)
                    animateAlpha(1f, 0f)
                    setInterpolator(LinearInterpolator())
                    setDuration(120L)
                }
                addAnimation {
                    targets = listOfNotNull(rightView)
                    animateAlpha(1f, 0f)
                    setInterpolator(LinearInterpolator())
                    setDuration(120L)
                }
            }
            onStart = {
                shown = true
            }
            this.onEnd = {
                shown = false
                onEnd?.invoke()
            }
        }.start()
    }

    /**
     * Has no shown check and no callbacks, so hide can start while show is still running; its
     * alpha animations set no interpolator, unlike those in show.
     */
    override fun hide() {
        animate {
            addTogether {
                addAnimation {
                    targets = listOfNotNull(leftView)
                    animateScale(0F, 1F)
                    setInterpolator(ElasticInterpolator(1.46F))
                    setDuration(180L)
                }
                addAnimation {
                    targets = listOfNotNull(leftView)
                    animateAlpha(0f, 1f)
                    setDuration(180L)
                }
                addAnimation {
                    targets = listOfNotNull(rightView)
                    animateAlpha(0f, 1f)
                    setDuration(180L)
                }
            }
        }.start()
    }
}
