/*
 * Builds a 300 ms eased slide of the panel when invoked on an AnimatorBuilder. It makes the panel
 * visible at the start, then moves translationY from 0 to -heightPx when showing and back to 0
 * when hiding. For example, a heightPx of 600 lifts the panel by 600 px.
 */
package com.drariza.scene.chat.view.chatInput

import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.drariza.scene.base.widget.AnimatorBuilder

class SlideAction(private val panel: ChatInputPanel2, private val show: Boolean, private val heightPx: Int): (AnimatorBuilder) -> Unit {
    override fun invoke(builder: AnimatorBuilder) {
        builder.addAnimation {
            onStart = {
                panel.visibility = View.VISIBLE
            }
            targets = listOf(panel)
            if (show) {
                animateTranslationY(0F, -heightPx.toFloat())

            } else {
                animateTranslationY(-heightPx.toFloat(), 0f)
            }
            duration = 300
            interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.10f, 1.00f)
        }
    }
}
