/*
 * Slides the dialog content vertically with one translation animation that uses a fixed duration
 * and a cubic-bezier curve. Show and hide move between 0 and fromY, which callers set beforehand.
 * An animating flag stops show from starting again until its run ends.
 */
package com.drariza.scene.base.dialog

import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.drariza.scene.base.widget.animate

class SlideDialogAnimator(
    private val contentLayout: View,
    private val maskView: View
) : DialogAnimator(contentLayout, maskView) {

    private val duration = 390L

    /**
     * Built on first use from the control points (0.34, 0.69) and (0.1, 1.0), and shared by show
     * and hide.
     */
    private val interpolator by lazy {
        PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1.0f)
    }

    /**
     * Set by show and cleared in its onEnd; hide neither checks nor sets it.
     */
    private var animating = false

    var fromY: Float? = null

    override fun hide() {
        // Without fromY, hide does nothing at all.
        val from = fromY ?: return
        animate {
            addAnimation {
                targets = listOf(contentLayout)
                animateTranslationY(from, 0f)
                duration = this@SlideDialogAnimator.duration
                interpolator = this@SlideDialogAnimator.interpolator
            }
        }.start()
    }

    override fun show(onEnd: (() -> Unit)?) {
        if (animating) return
        animating = true

        animate {
            addAnimation {
                targets = listOf(contentLayout)
                // When fromY is null the target is 0, so the animation runs its full 390 ms
                // without moving the content, and onEnd still fires.
                animateTranslationY(0f, fromY ?: 0f)
                duration = this@SlideDialogAnimator.duration
                interpolator = this@SlideDialogAnimator.interpolator
            }
            this.onEnd = {
                animating = false
                onEnd?.invoke()
            }
        }.start()
    }
}
