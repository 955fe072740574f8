/*
 * Builds a rounded, translucent banner that either invites the user to join video-lesson punch
 * cards or hides itself and lets PunchCardController's balls take over. setPunchCardData is the
 * entry point. It styles the challenge button, then sets visibility based on whether a punch card
 * exists and, if it does, whether it is complete.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.rpc_idl.model.ep.modelincentive.PunchCardDetail
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DrawableUtils

class PunchCardProgressBanner @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private var punchCardData: PunchCardDetail? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_punch_card_progress_banner, this, true)
    background = DrawableUtils.createRoundedGradient(
      ResourceUtils.dpToPxInt(8),
      Color.parseColor("#70B4FB"),
      Color.parseColor("#B3DCFF")
    ).apply {
      // Sets 20% opacity, since 0.2 × 255 = 51.
      alpha = 0.2.times(255.0).toInt()
    }
  }

  private fun setupChallengeButton() {
    val backgroundColor = ContextCompat.getColor(context, R.color.punch_card_challenge_bg)
    val textColor = ContextCompat.getColor(context, R.color.punch_card_challenge_text)
    findViewById<TextView>(R.id.tv_challenge).apply {
      text = "立即挑战"
      setTextColor(textColor)
      background = DrawableUtils.createRoundedSolid(
        radius = ResourceUtils.dpToPxInt(4),
        color = backgroundColor
      )
    }
  }

  /**
   * A non-null card hides the banner and shows the balls only while the card is incomplete. A null
   * card shows the banner with the invite tip and always hides the balls. Each branch sets the
   * shown flag together with the show or hide call, so the two stay in step.
   */
  private fun refreshBanner() {
    if (punchCardData != null) {
      this.visibility = View.GONE
      if (!PunchCardController.isCardComplete()) {
        PunchCardController.setBallShown(true)
        PunchCardController.showBalls()
      } else {
        PunchCardController.setBallShown(false)
        PunchCardController.hideBalls()
      }
    } else {
      this.visibility = View.VISIBLE
      PunchCardController.setBallShown(false)
      PunchCardController.hideBalls()
      findViewById<TextView>(R.id.tv_banner_tip).text = "参与视频课学习打卡，赢自律勋章!"
      findViewById<TextView>(R.id.tv_banner_tip).setTextColor(
        ContextCompat.getColor(context, R.color.punch_card_banner_tip)
      )
      findViewById<TextView>(R.id.tv_banner_tip).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    }
  }

  /**
   * This can be called repeatedly; each call reapplies the button styling and re-evaluates
   * visibility.
   */
  fun setPunchCardData(punchCard: PunchCardDetail?) {
    this.punchCardData = punchCard
    setupChallengeButton()
    refreshBanner()
  }
}
