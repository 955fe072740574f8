package com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment

import android.view.View
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator

/**
 * The survey dialogs' animator: the sheet slides up from below its own height while the mask
 * fades in, and slides back down with the mask fading out on exit.
 */
class DialogMaskAnimator(private val contentLayout: View, private val maskView: View) : DialogAnimator {

    private var slide: SlideMaskAnimator? = null

    private fun slide(): SlideMaskAnimator = slide ?: SlideMaskAnimator(
        contentLayout, maskView,
        (if (contentLayout.height > 0) contentLayout.height else contentLayout.resources.displayMetrics.heightPixels).toFloat()
    ).also { slide = it }

    override fun playEnterAnimation() {
        slide().playEnterAnimation()
    }

    override fun playExitAnimation(onEndFunc: (() -> Unit)?) {
        slide().playExitAnimation(onEndFunc)
    }
}
