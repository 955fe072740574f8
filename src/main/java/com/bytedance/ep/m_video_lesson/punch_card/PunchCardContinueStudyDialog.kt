/*
 * Shows a punch-card prompt that tells the user how much study time is left today and lets them
 * exit or go on. Callers set the callbacks and progress first, then call show. show stores the
 * screen mode before the fragment's content is built, and initContentView reads that mode to pick
 * a size preset and wire both buttons. Every show and button press is reported in one of two ways:
 * as a LessonLogger attendance-recall entry in half mode, or otherwise as a PlayerEvent BaseEvent
 * handed to VideoContext.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.graphics.BitmapFactory
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.setSize
import com.bytedance.ep.utils.setTopMargin
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.context.VideoContext
import java.io.File

class PunchCardContinueStudyDialog : ImmersionDialogFragment() {

  /**
   * Runs with no argument after the exit button dismisses the dialog; when null, the press only
   * dismisses and reports.
   */
  private var exitCallBack: (() -> Unit)? = null
  /**
   * The go-on button always passes true to this handler.
   */
  private var goOnCallBack: ((Boolean) -> Unit)? = null
  private var punchProgressTv: TextView? = null
  private var emblemImg: ImageView? = null
  private var container: RelativeLayout? = null
  /**
   * Sent with half-mode log entries after toInt truncation, so 42.7 is logged as 42; it stays 0
   * unless currentProgressIfHalf is called before show or a button press.
   */
  private var currentProgress = 0f
  /**
   * Both flags are assigned by show before super.show, so initContentView sees the chosen mode;
   * half mode is the default.
   */
  private var isFullScreen = false
  private var isHalfScreen = true

  override fun getLayoutResId(): Int = R.layout.dialog_punch_card_continue_study

  fun currentProgressIfHalf(currentProgress: Float) {
    this.currentProgress = currentProgress
  }

  fun setExitCallBack(exitCallBack: (() -> Unit)?) {
    this.exitCallBack = exitCallBack
  }

  fun setGoOnCallBack(goOnCallBack: ((Boolean) -> Unit)?) {
    this.goOnCallBack = goOnCallBack
  }

  override fun initContentView(parent: FrameLayout) {
    // The background file is decoded off the calling thread; setImageBitmap is then posted back
    // to the main thread, and a missing or unreadable file leaves the emblem unchanged.
    TaskExecutor.getInstance().execute {
      val bitmap = BitmapFactory.decodeFile(
        "${PunchCardController.getBackgroundPath()}${File.separator}punchCardBackground.png"
      )
      bitmap?.let {
        parent.post { parent.findViewById<ImageView>(R.id.iv_emblem).setImageBitmap(bitmap) }
      }
    }
    // These views are cached for resetHalfSize and resetFullSize, which skip any view that was not
    // found.
    punchProgressTv = parent.findViewById(R.id.tv_punch_progress)
    container = parent.findViewById(R.id.rl_container)
    emblemImg = parent.findViewById(R.id.iv_emblem)

    // Each button dismisses first, then runs its callback, then reports. Clicks check half mode
    // before full screen, while show checks full screen first, so with both flags true show posts
    // a full-screen event but the buttons log a half entry.
    parent.findViewById<TextView>(R.id.tv_exit)?.setOnClickListener {
      dismissAllowingStateLoss()
      exitCallBack?.invoke()
      if (isHalfScreen) {
        LessonLogger.fromContext(context)?.logAttendanceRecallPopup(
          progress = currentProgress.toInt(),
          actionType = "close",
          status = "half"
        )
      } else {
        if (isFullScreen) {
          VideoContext.a(context)?.a(BaseEvent(PlayerEvent.PUNCH_CARD_CONTINUE_FULL_SCREEN, "close"))
        } else {
          VideoContext.a(context)?.a(BaseEvent(PlayerEvent.PUNCH_CARD_CONTINUE_NORMAL_SCREEN, "close"))
        }
      }
    }

    parent.findViewById<TextView>(R.id.tv_go_on)?.setOnClickListener {
      dismissAllowingStateLoss()
      goOnCallBack?.invoke(true)
      if (isHalfScreen) {
        LessonLogger.fromContext(context)?.logAttendanceRecallPopup(
          progress = currentProgress.toInt(),
          actionType = "go_on",
          status = "half"
        )
      } else {
        if (isFullScreen) {
          VideoContext.a(context)?.a(BaseEvent(PlayerEvent.PUNCH_CARD_CONTINUE_FULL_SCREEN, "go_on"))
        } else {
          VideoContext.a(context)?.a(BaseEvent(PlayerEvent.PUNCH_CARD_CONTINUE_NORMAL_SCREEN, "go_on"))
        }
      }
    }

    // Only full screen picks the 35 dp preset; half and normal screen share the 28 dp preset.
    if (isFullScreen) {
      resetFullSize()
    } else {
      resetHalfSize()
    }

    val punchCard = PunchCardManager2.getPunchCardDetail2()
    punchCard?.let {
      // Time still missing for today's punch card, shown as minutes and seconds
      var missTime = it.singleCardTime - it.dateCardTime
      // Clamping means a user who has already met the target sees zero instead of negative values;
      // for example 600 and 475 give 125, shown as 2 and 5.
      if (missTime < 0) {
        missTime = 0
      }
      val min = missTime / 60
      val sec = missTime % 60
      punchProgressTv?.text = getString(R.string.punch_card_remaining_time, min, sec)
    }
  }

  /**
   * The flags must be set before super.show so the later initContentView sees them; the show
   * report is sent right after the show request.
   */
  fun show(manager: FragmentManager, tag: String?, isFullScreen: Boolean = false, isHalfScreen: Boolean = true) {
    this.isFullScreen = isFullScreen
    this.isHalfScreen = isHalfScreen
    super.show(manager, tag)
    if (isFullScreen) {
      VideoContext.a(context)?.a(BaseEvent(PlayerEvent.PUNCH_CARD_CONTINUE_FULL_SCREEN, "show"))
    } else {
      if (isHalfScreen) {
        LessonLogger.fromContext(context)?.logAttendanceRecallPopup(
          progress = currentProgress.toInt(),
          actionType = "show",
          status = "half"
        )
      } else {
        VideoContext.a(context)?.a(BaseEvent(PlayerEvent.PUNCH_CARD_CONTINUE_NORMAL_SCREEN, "show"))
      }
    }
  }

  private fun resetHalfSize() {
    container?.setTopMargin(ResourceUtils.dpToPxInt(28))
    container?.setSize(ResourceUtils.dpToPxInt(280), ResourceUtils.dpToPxInt(262))
    // The negative margin matches the container's top margin, so the emblem shifts up by the same
    // amount the container is pushed down: 28 dp here and 35 dp in resetFullSize.
    emblemImg?.setTopMargin(ResourceUtils.dpToPxInt(-28))
    emblemImg?.setSize(ResourceUtils.dpToPxInt(110), ResourceUtils.dpToPxInt(110))
  }

  private fun resetFullSize() {
    container?.setTopMargin(ResourceUtils.dpToPxInt(35))
    container?.setSize(ResourceUtils.dpToPxInt(280), ResourceUtils.dpToPxInt(245))
    emblemImg?.setTopMargin(ResourceUtils.dpToPxInt(-35))
    emblemImg?.setSize(ResourceUtils.dpToPxInt(100), ResourceUtils.dpToPxInt(100))
  }
}
