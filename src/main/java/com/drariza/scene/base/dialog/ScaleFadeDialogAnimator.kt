/*
 * Runs a dialog's show and hide animations by playing three animations in parallel through the
 * animate builder. Each pass scales the content from 1.2 down to 1.0 with an elastic curve and
 * changes the alpha of both the content and the mask over a short linear fade. Show keeps the
 * inherited shown flag in step with its run and calls the caller's onEnd after the flag is reset.
 * Hide plays the same set without touching the flag.
 */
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
        // Blocks a second show while one is already running, because shown is set in onStart.
        if (shown) {
            return
        }
        animate {
            // addTogether starts all three at once, so the 450 ms scale sets the total length and
            // the 120 ms fades finish in its first quarter.
            addTogether {
                addAnimation {
                    targets = listOf(contentLayout)
                    animateScale(1.2f, 1.0f)
                    interpolator = ElasticInterpolator(1.46f)
                    duration = 450
                }
                addAnimation {
                    targets = listOf(contentLayout)
                    animateAlpha(1f, 0f)
                    interpolator = LinearInterpolator()
                    duration = 120
                }
                addAnimation {
                    targets = listOf(maskView)
                    animateAlpha(1f, 0f)
                    interpolator = LinearInterpolator()
                    duration = 120
                }
            }
            onStart = {
                shown = true
            }
            // shown goes back to false here, so it is true only for the span of the animation, and
            // the caller's onEnd runs after that reset.
            this.onEnd = {
                shown = false
                onEnd?.invoke()
            }
        }.start()
    }

    /**
     * No guard and no start or end hooks, so hide can overlap a running show and leaves shown as
     * it is.
     */
    override fun hide() {
        animate {
            addTogether {
                addAnimation {
                    targets = listOf(contentLayout)
                    animateScale(1.2f, 1f)
                    interpolator = ElasticInterpolator(1.46f)
                    duration = 450
                }
                addAnimation {
                    targets = listOf(contentLayout)
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 120
                }
                addAnimation {
                    targets = listOf(maskView)
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 120
                }
            }
        }.start()
    }
}
