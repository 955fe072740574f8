/*
 * Runs the overlay player controls. Listened event codes become playing-state updates and show or
 * hide the SeekControlLayout, and a delayed MSG_HIDE_CONTROLS on d_3 hides the controls again. Two
 * flags carry state between calls: controlsVisible suppresses repeated changes, and
 * controlsLocked, set on LOADING_SHOWN, keeps the controls from being shown. User actions arrive
 * through togglePlayPause and seekBy, which send a_2 commands and log the click with speed,
 * resolution and logParams.
 */
package com.bytedance.ep.m_video_lesson.video.layer.window.player

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video.entity.isPortraitVideo
import com.bytedance.ep.m_video.event.ContextCommand
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.overlaywindow.PlaybackConfig
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class PlayerWindowLayer(private val model: PlaybackConfig,
                        private val visibilityListener: ((Boolean) -> Unit)?)
  : b_2(), PlayerWindowContract.PlayerControl {

  companion object {
    private const val MSG_HIDE_CONTROLS = 101
    private const val MSG_SHOW_CONTROLS = 102

    private const val DISMISS_DELAY_MILLIS = 3000
  }

  private var controlsVisible = false
  private var controlsLocked = false

  /**
   * Read once at construction; a missing entity or extra gives an empty map.
   */
  private val logParams: Map<String, Any> = model.playerSettings.videoEntity?.videoLoggerExtra ?: emptyMap()

  /**
   * LOADING_SHOWN and LOADING_HIDDEN are the codes LoadWindowLayer builds from its loading view's
   * visibility.
   */
  private val listenedEvents = arrayListOf(112, 106, 104, 105, 102, 304, 101, 114, 100, PlayerEvent.LOADING_SHOWN, PlayerEvent.LOADING_HIDDEN)

  private val loadView by lazy {
    SeekControlLayout(S()).also { it.setCallback(this) }
  }

  private val layerView: PlayerWindowContract.PlayerCallback
    get() = loadView

  /**
   * Both fall back to 0 when V() returns null.
   */
  val duration: Int get() = V()?.c() ?: 0
  val currentPosition: Int get() = V()?.d() ?: 0

  private fun cancelDismiss() {
    d_3.removeMessages(MSG_HIDE_CONTROLS)
  }

  /**
   * Removing the pending hide first leaves at most one queued, so each call restarts the 3000 ms
   * countdown that handleMsg ends by hiding the controls.
   */
  fun scheduleDismiss() {
    d_3.removeMessages(MSG_HIDE_CONTROLS)
    val msg = d_3.obtainMessage(MSG_HIDE_CONTROLS)
    d_3.sendMessageDelayed(msg, DISMISS_DELAY_MILLIS.toLong())
  }

  override fun c() = listenedEvents

  override fun b(): Int {
    return 100
  }

  override fun togglePlayPause() {
    val player = V()
    // A null V() takes the same branch as e() returning false, sending 207 and logging PLAY.
    val control = if (player == null || !player.e()) {
      a(a_2(207))
      VideoLogger.OverlayControl.PLAY
    } else {
      a(a_2(208, ManualCommandParams()))
      VideoLogger.OverlayControl.PAUSE
    }
    VideoLogger.reportOverlayControlClick(control, model.getPlaybackSpeed(), model.getResolution(), logParams)
  }

  private fun notifyPlayingChanged(playing: Boolean) {
    layerView.onPlayingChanged(playing)
  }

  /**
   * The message goes to super first; a null message is then ignored.
   */
  override fun handleMsg(msg: Message?) {
    super.handleMsg(msg)
    msg ?: return
    when (msg.what) {
      MSG_SHOW_CONTROLS -> setControlsVisible(true)
      MSG_HIDE_CONTROLS -> setControlsVisible(false)
    }
  }

  /**
   * The listener hears every request that differs from controlsVisible, including a show the lock
   * then blocks. Since controlsVisible stays false in that case, a later show request notifies it
   * again.
   */
  private fun setControlsVisible(visible: Boolean) {
    if (visible == controlsVisible) return
    visibilityListener?.invoke(visible)
    /* for lock */
    if (controlsLocked && visible) {
      return
    }
    controlsVisible = visible
    layerView.onControlsVisibilityChanged(visible)
    // On show, the auto-hide is armed only while V() exists and its e() is true; otherwise any
    // pending hide is dropped.
    if (visible) {
      val player = V()
      if (player != null && player.e()) {
        scheduleDismiss()
      } else {
        cancelDismiss()
      }
    }
  }

  override fun seekBy(offset: Long) {
    execCommand(ContextCommand())
    // The target is clamped to 0..duration. With position 5000 and duration 8000, offset 10000
    // gives 15000, sent as 8000, and offset -7000 gives -2000, sent as 0.
    var t = currentPosition + offset
    val duration = duration.toLong()
    if (0L > t || t > duration) {
      t = when {
        t < 0L -> 0L
        t > duration -> duration
        else -> 1000L
      }
    }
    a(a_2(209, t))
    // An offset of 0 is logged as FORWARD.
    val control = if (offset >= 0L) VideoLogger.OverlayControl.FORWARD else VideoLogger.OverlayControl.BACKWARD
    VideoLogger.reportOverlayControlClick(control, model.getPlaybackSpeed(), model.getResolution(), logParams)
  }

  override fun a(event: g?): Boolean {
    // 106 and 102 drop any pending hide and show the controls. 104 and 114 show them and restart
    // the 3000 ms hide. 112 and 105 only report playing.
    when (event?.g()) {
      112 -> {
        notifyPlayingChanged(true)
      }
      106 -> {
        cancelDismiss()
        setControlsVisible(true)
        notifyPlayingChanged(false)
      }
      104 -> {
        notifyPlayingChanged(true)
        setControlsVisible(true)
        scheduleDismiss()
      }
      105 -> {
        notifyPlayingChanged(true)
      }
      102 -> {
        cancelDismiss()
        setControlsVisible(true)
        notifyPlayingChanged(false)
      }
      114 -> {
        notifyPlayingChanged(V()?.e() ?: false)
        setControlsVisible(true)
        scheduleDismiss()
      }
      304 -> {
        // Shows the controls when V()'s e() or f() is true; otherwise leaves them as they are.
        if (V()?.e() == true) {
          setControlsVisible(true)
        } else if (V()?.f() == true) {
          setControlsVisible(true)
        }
      }
      // The lock is set before hiding, and the hide still passes because the lock blocks only
      // showing.
      PlayerEvent.LOADING_SHOWN -> {
        /* for lock */
        controlsLocked = true
        setControlsVisible(false)
      }
      // The lock is cleared before showing, since setControlsVisible(true) returns early while
      // locked.
      PlayerEvent.LOADING_HIDDEN -> {
        /* for lock */
        controlsLocked = false
        setControlsVisible(true)
        // This covers controls that were already visible, where setControlsVisible returns before
        // arming the auto-hide.
        if (V()?.e() == true) scheduleDismiss()
      }
    }
    return super.a(event)
  }

  /**
   * Before the view is handed over at full size, it is told the lock state, taken from
   * isPortraitVideo of the configured player.
   */
  override fun a(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
    val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
    /* for lock */
    layerView.onLockChanged(model.playerSettings.player.isPortraitVideo)
    return listOf<Pair<View, RelativeLayout.LayoutParams>>(
      Pair.create(layerView as View, params)
    )
  }

}
