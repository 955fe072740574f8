/*
 * Adds a pop-in effect for an AnchorLayout. When the set starts, the layout is set to zero scale,
 * full alpha and visible. It then grows from scale 0 to 1 over 421 ms with an elastic curve.
 */
package com.drariza.scene.base.widget.anchor

import android.view.View
import com.drariza.scene.base.interpolator.ElasticInterpolator
import com.drariza.scene.base.widget.AnimatorBuilder

internal class AnchorShowAnimation(private val layout: AnchorLayout<*>) :
  (AnimatorBuilder) -> Unit {
  override fun invoke(quickAnimate: AnimatorBuilder) {
    quickAnimate.apply {
      onStart = {
        with(layout) {
          scaleX = 0f
          scaleY = 0f
          alpha = 1f
          visibility = View.VISIBLE
        }
      }
      addAnimation {
        targets = listOf(layout)
        interpolator = ElasticInterpolator(1.865f)
        duration = 421
        animateScale(0f, 1f)
      }
    }
  }
}
