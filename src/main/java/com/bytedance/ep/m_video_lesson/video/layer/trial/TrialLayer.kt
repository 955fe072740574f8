/*
 * Runs a video player layer that puts the trial-end panel over the video and sends the panel's
 * clicks back to the player and to TrialCallback. a(context, inflater) creates the panel once,
 * fills the whole layer with it and registers this layer as its callback. c(host) clears that
 * callback again. a(event) shows the panel on CHECK_TRIAL_END or 102 only while isVideoPlaying is
 * false, always on SHOW_TRIAL_END, and hides it on 100, 101, 104 and 112. showView and hideView
 * use view with !!, so a(context, inflater) must run before those events arrive.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video.entity.coverUrl
import com.bytedance.ep.m_video.entity.playAuthType
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.purchase.TrialCallback
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.BooleanEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.util.isVideoPlaying
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType

class TrialLayer(private val eventListener: TrialCallback?) : com.ss.android.videoshop.e.a.b_2(), TrialContract.TrialListener {

  private var view: TrialContract.TrialView? = null

  override fun b() = LayerIds.TRIAL

  /**
   * The panel's callback is cleared before super.c so it stops calling into this layer.
   */
  override fun c(host: com.ss.android.videoshop.e.b_2) {
    view?.setCallback(null)
    super.c(host)
  }

  override fun onPurchaseClick() {
    eventListener?.jumpPurchasePage()
    // "try_watched" is the click source passed with V()?.k().
    LessonLogger.fromContext(S())
        ?.logBuyNowClick("try_watched", V()?.k())
  }

  // Restarts playback from the panel; the start is only reported while the state flag is not set
  override fun onReplayClick() {
    // A null V() counts as not full screen, so the report-and-209 branch runs.
    val isFullScreen = V()?.j() ?: false
    if (!isFullScreen) {
      VideoLogger.reportVideoPlayStart(
          true,
          V()?.k() ?: false,
          T().videoLoggerExtra?.let { HashMap<String, Any?>(it) },
          V()?.r()
      )
      a(com.ss.android.videoshop.a.a_2(209, 0L))
    }
    // Sent in both branches, carrying the isFullScreen value read above.
    c(BooleanEvent(isFullScreen))
    a(com.ss.android.videoshop.a.a_2(214))
    onPlayFinished()
  }

  private fun onPlayFinished() {

  }

  override fun a(context: Context?, inflater: LayoutInflater?): MutableList<Pair<View, RelativeLayout.LayoutParams>> {
    if (null == view) {
      view = TrialReplayView(context)
      view!!.setCallback(this)
    }

    return mutableListOf(
        Pair<View, RelativeLayout.LayoutParams>(view as View, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
    )
  }

  /**
   * Holds only 102 and CHECK_TRIAL_END, a subset of the ids listed in c().
   */
  override fun C_(): Set<Int> {
    return mutableSetOf(102, PlayerEvent.CHECK_TRIAL_END)
  }

  override fun a(event: com.ss.android.videoshop.event.g): Boolean {
    when (event.g()) {
      PlayerEvent.CHECK_TRIAL_END, 102 -> {
        if (!isVideoPlaying) {
          showView()
        }
      }

      PlayerEvent.SHOW_TRIAL_END -> showView()
      100, 101, 104, 112 -> hideView()
    }
    return super.a(event)
  }

  /**
   * U() is used when non-null, else T(). The result is true only when its playAuthType equals
   * PlayAuthType.CanTrail.value.
   */
  private fun isTrialAvailable(): Boolean {
    return (U() ?: T()).playAuthType == PlayAuthType.CanTrail.value
  }

  private fun showView() {
    // Nothing is shown when P().i() is null or its j() returns true.
    if (P().i() == null || P().i().j()) {
      return
    }

    // A trial-capable video gets the purchase container; any other auth type gets the replay-only
    // part. TRIAL_END_SHOWN is sent after the panel is visible.
    view!!.show(isTrialAvailable(), T().coverUrl)
    c(com.ss.android.videoshop.c.c_2(PlayerEvent.TRIAL_END_SHOWN))
  }

  private fun hideView() {
    view!!.hide()
  }

  /**
   * Lists every event id that a(event) reacts to.
   */
  override fun c(): ArrayList<Int> {
    return arrayListOf(
        102,
        101,
        104,
        100,
        112,
        PlayerEvent.CHECK_TRIAL_END,
        PlayerEvent.SHOW_TRIAL_END
    )
  }
}
