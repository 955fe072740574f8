/*
 * Adds a hide effect for an AnchorLayout to a given builder. One parallel group fades the layout
 * with an elastic curve and shrinks it from full size to 0.6, both over 180 ms. When the animation
 * ends, the layout is hidden and reset.
 */
package com.drariza.scene.base.widget.anchor

import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.drariza.scene.base.interpolator.ElasticInterpolator
import com.drariza.scene.base.widget.AnimatorBuilder

internal class AnchorHideAnimation(private val layout: AnchorLayout<*>) :
  (AnimatorBuilder) -> Unit {
  override fun invoke(quickAnimate: AnimatorBuilder) {
    quickAnimate.addTogether {
      addAnimation {
        targets = listOf(layout)
        interpolator = ElasticInterpolator(1.865f)
        animateAlpha()
        duration = 180
      }
      addAnimation {
        targets = listOf(layout)
        interpolator =
          PathInterpolatorCompat.create(0.42f, 0f, 1f, 1f)
        animateScale(1f, .6f)
        duration = 180
      }
    }

    // Set on the outer builder, so it fires when the whole set ends. Restoring scale, alpha and
    // pivotX leaves the view at normal values for a later show.
    quickAnimate.onEnd = {
      with(layout) {
        visibility = View.GONE
        scaleX = 1f
        scaleY = 1f
        alpha = 1f
        pivotX = 0f
      }
    }
  }
}
