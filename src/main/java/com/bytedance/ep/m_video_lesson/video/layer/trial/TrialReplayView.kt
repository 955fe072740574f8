/*
 * Shows a full-size panel, shown on either a plain replay part or a purchase container that has
 * its own replay button and a buy button, plus an optional cover image. Both replay buttons hide
 * the panel before calling onReplayClick. The buy button calls onPurchaseClick and leaves the
 * panel up. The panel starts GONE. show fades alpha from 0 to 1 over 300 ms, and hide fades it
 * from 1 to 0, then passes the view and GONE to q.a. Each animator is built on first use and
 * reused.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.q
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.utils.ActivityUtils
import com.facebook.drawee.view.SimpleDraweeView

class TrialReplayView(context: Context?) : LinearLayout(context), TrialContract.TrialView {
  private val replayPart: LinearLayout
  private val purchaseReplayPart: LinearLayout
  private val purchaseContainer: ConstraintLayout
  private var listener: TrialContract.TrialListener? = null

  private var showAnimator: Animator? = null
  private var dismissAnimator: Animator? = null

  init {
    // Inflating with this view as root attaches the layout's children here, so the findViewById
    // lookups below can find them.
    inflate(context, R.layout.ttlesson_layout_replay_panel, this)

    replayPart = findViewById<LinearLayout>(R.id.real_replay_part).apply {
      setOnClickListener {
        hide()
        listener?.onReplayClick()
      }
    }
    purchaseContainer = findViewById<ConstraintLayout>(R.id.purchaseLayout)
    purchaseReplayPart = findViewById<LinearLayout>(R.id.purchase_replay_part)
    val purchaseNowPart = findViewById<TextView>(R.id.purchase_now_part)

    purchaseReplayPart.setOnClickListener {
      hide()
      listener?.onReplayClick()
    }
    purchaseNowPart.setOnClickListener {
      listener?.onPurchaseClick()
    }

    gravity = Gravity.CENTER
    // Starting GONE means a hide before any show does nothing.
    visibility = View.GONE
    setBackgroundResource(R.color.c2)
  }

  override fun hide() {
    // Skips the fade when already GONE, so repeated hides do not replay it.
    if (visibility != View.GONE) {
      getDismissAnimator().start()
    }
  }

  private fun getShowAnimator(): Animator {
    if (null == showAnimator) {
      // The fade-in always starts from alpha 0, even after an interrupted fade-out left a partial
      // alpha.
      showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
          .setDuration(300)
    }
    return showAnimator!!
  }

  private fun getDismissAnimator(): Animator {
    if (null == dismissAnimator) {
      dismissAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
          .setDuration(300)
          .apply {
            addListener(object : AnimatorListenerAdapter() {
              override fun onAnimationEnd(animator: Animator) {
                q.a(this@TrialReplayView, View.GONE)
              }
            })
          }
    }
    return dismissAnimator!!
  }

  override fun setCallback(listener: TrialContract.TrialListener?) {
    this.listener = listener
  }

  private fun loadImage(coverUrl: String?) {
    // When shouldShowCover() is false, the cover is hidden and the URL is not loaded.
    if (ActivityUtils.shouldShowCover()) {
      findViewById<SimpleDraweeView>(R.id.cover).visibility = View.VISIBLE
      findViewById<SimpleDraweeView>(R.id.cover).setImageURI(coverUrl)
    } else {
      findViewById<SimpleDraweeView>(R.id.cover).visibility = View.GONE
    }
  }

  override fun show(isPurchase: Boolean, imageUrl: String?) {
    // A running fade-out is cancelled first; its end callback hides the panel before it is shown again.
    dismissAnimator?.cancel()
    visibility = VISIBLE
    // Exactly one of the two parts is visible after this branch.
    if (isPurchase) {
      purchaseContainer.visibility = VISIBLE
      replayPart.visibility = GONE
    } else {
      replayPart.visibility = VISIBLE
      purchaseContainer.visibility = GONE
    }
    loadImage(imageUrl)
    getShowAnimator().start()
  }

  companion object
}
