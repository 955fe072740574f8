/*
 * Runs 200 ms alpha fades: fadeIn resets alpha to 0 before animating to 1, while fadeOut animates
 * to 0 and runs the optional end action when the fade ends.
 */
package com.bytedance.ep.m_feed.dialog

import android.view.View

/**
 * Fades the feed's overlay popups in and out.
 */
object OverlayAnimator {
    private const val DURATION = 200L

    fun fadeIn(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION).start()
    }

    fun fadeOut(view: View, endAction: (() -> Unit)? = null) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction { endAction?.invoke() }.start()
    }
}
