/*
 * Builds and drives a danmaku settings panel with one continuous slider, three stepped sliders and
 * four on/off toggles. initViews inflates the layout and connects every control to this object.
 * refreshState then copies the current values from the DanmakuController into the controls. User
 * input comes back through onClick, onRangeChanged and onStepChanged, which write the new value to
 * the controller and report it to the host as a BaseEvent through onActionCallback.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuController
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.widget.seekbar.OnRangeChangedListener
import com.bytedance.ep.m_video_lesson.widget.seekbar.RangeSeekBar
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event

/**
 * Both dependencies are nullable. When settings is null, every read falls back to a default and
 * every write is skipped, while the views still update. The Boolean returned by onActionCallback
 * is never used here.
 */
class DanmakuSettingsPanel(
  private val onActionCallback: ((Event) -> Boolean)?,
  private val context: Context,
  private val settings: DanmakuController?
) : View.OnClickListener,
    OnRangeChangedListener {

  /**
   * Null until initViews runs. Every view field below is assigned only there, so any method called
   * earlier finds nulls and leaves the UI untouched.
   */
  private var rootView: ViewGroup? = null
  private var panelFirst: ViewGroup? = null
  private var panelSecond: ViewGroup? = null
  private var panelThird: ViewGroup? = null
  private var panelFourth: ViewGroup? = null
  private var labelFirst: TextView? = null
  private var labelSecond: TextView? = null
  private var labelThird: TextView? = null
  private var labelFourth: TextView? = null

  private var savedOpacity: Int = 0
  private var savedSpeed: Int = 0
  private var savedFontSize: Int = 0
  private var savedScreenSize: Int = 0
  private var opacitySeekBar: RangeSeekBar? = null
  private var speedSeekBar: RangeSeekBar? = null
  private var fontSizeSeekBar: RangeSeekBar? = null
  private var screenSizeSeekBar: RangeSeekBar? = null
  private var toggleOne: View? = null
  private var toggleTwo: View? = null
  private var toggleThree: View? = null
  private var toggleFour: View? = null
  private var toggleOneIcon: ImageView? = null
  private var toggleTwoIcon: ImageView? = null
  private var toggleThreeIcon: ImageView? = null
  private var toggleFourIcon: ImageView? = null
  private var hiddenViewOne: View? = null
  private var hiddenViewTwo: View? = null
  private var percentText: TextView? = null
  private var speedText: TextView? = null
  private var fontSizeText: TextView? = null
  private var screenSizeText: TextView? = null

  /**
   * Returns null before initViews. The view is inflated without a parent, so the caller must
   * attach it.
   */
  fun getRootView(): ViewGroup? = rootView

  fun getLayoutId(): Int {
    return VideoLessonResources.LayoutRes.danmakuSettingsPanel
  }

  /**
   * Must run after initViews; otherwise every view reference is null and only the saved fields
   * change. Each stepped slider gets its step from a controller value passed through a toStepIndex
   * mapping. The continuous slider takes its raw value as progress.
   */
  fun refreshState() {
    // The opacity slider reads its value from getDanmakuSpeed. A null controller gives progress 0.
    opacitySeekBar?.setProgress((settings?.getDanmakuSpeed() ?: 0).toFloat())
    fontSizeSeekBar?.setStep(toStepIndexPrimary(settings?.getDanmakuOpacity() ?: 0))
    speedSeekBar?.setStep(toStepIndexSecondary(settings?.getDanmakuDuration() ?: 0))
    screenSizeSeekBar?.setStep(toStepIndexTertiary(settings?.getDanmakuLineCount() ?: 0))
    savedOpacity = settings?.getDanmakuSpeed() ?: 0
    savedSpeed = settings?.getDanmakuDuration() ?: 0
    savedFontSize = settings?.getDanmakuOpacity() ?: 0
    savedScreenSize = settings?.getDanmakuLineCount() ?: 0
    // Each toggle icon mirrors one controller flag and shows the off drawable when the controller
    // is null.
    val fullscreenDanmaku = settings?.isFullscreenDanmaku() ?: false
    toggleOneIcon?.setImageResource(
      if (fullscreenDanmaku) VideoLessonResources.DrawableRes.danmakuFullscreenOn else VideoLessonResources.DrawableRes.danmakuFullscreenOff
    )
    val danmakuPlaying = settings?.isDanmakuReleased() ?: false
    toggleTwoIcon?.setImageResource(
      if (danmakuPlaying) VideoLessonResources.DrawableRes.danmakuReleasedOn else VideoLessonResources.DrawableRes.danmakuReleasedOff
    )
    val filteredDanmaku = settings?.isDanmakuFiltered() ?: false
    toggleThreeIcon?.setImageResource(
      if (filteredDanmaku) VideoLessonResources.DrawableRes.danmakuFilteredOn else VideoLessonResources.DrawableRes.danmakuFilteredOff
    )
    val enabled = settings?.isDanmakuLocked() ?: false
    toggleFourIcon?.setImageResource(
      if (enabled) VideoLessonResources.DrawableRes.danmakuLockedOn else VideoLessonResources.DrawableRes.danmakuLockedOff
    )
  }

  fun initViews() {
    // Inflated with no parent and attachToRoot false, so the root's layout params are not resolved
    // here. The nullable cast means every later lookup does nothing if inflation yields null.
    rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false) as ViewGroup?
    opacitySeekBar = rootView?.findViewById<RangeSeekBar>(VideoLessonResources.IdRes.opacitySeekBar)
    speedSeekBar = rootView?.findViewById<RangeSeekBar>(VideoLessonResources.IdRes.speedSeekBar)
    fontSizeSeekBar = rootView?.findViewById<RangeSeekBar>(VideoLessonResources.IdRes.fontSizeSeekBar)
    screenSizeSeekBar = rootView?.findViewById<RangeSeekBar>(VideoLessonResources.IdRes.screenSizeSeekBar)
    // Only this slider gets an explicit step count here. The others keep whatever the layout or
    // RangeSeekBar defines.
    screenSizeSeekBar?.setStepCount(3)
    toggleOne = rootView?.findViewById<View>(VideoLessonResources.IdRes.toggleOne)
    toggleOneIcon = rootView?.findViewById<ImageView>(VideoLessonResources.IdRes.toggleOneIcon)
    toggleTwo = rootView?.findViewById<View>(VideoLessonResources.IdRes.toggleTwo)
    toggleTwoIcon = rootView?.findViewById<ImageView>(VideoLessonResources.IdRes.toggleTwoIcon)
    toggleThree = rootView?.findViewById<View>(VideoLessonResources.IdRes.toggleThree)
    toggleThreeIcon = rootView?.findViewById<ImageView>(VideoLessonResources.IdRes.toggleThreeIcon)
    toggleFour = rootView?.findViewById<View>(VideoLessonResources.IdRes.toggleFour)
    toggleFourIcon = rootView?.findViewById<ImageView>(VideoLessonResources.IdRes.toggleFourIcon)
    hiddenViewOne = rootView?.findViewById<View>(VideoLessonResources.IdRes.hiddenViewOne)
    hiddenViewTwo = rootView?.findViewById<View>(VideoLessonResources.IdRes.hiddenViewTwo)
    percentText = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.percentText)
    speedText = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.speedText)
    fontSizeText = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.fontSizeText)
    screenSizeText = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.screenSizeText)
    labelFirst = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.labelFirst)
    labelSecond = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.labelSecond)
    labelThird = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.labelThird)
    labelFourth = rootView?.findViewById<TextView>(VideoLessonResources.IdRes.labelFourth)
    panelFirst = rootView?.findViewById<ViewGroup>(VideoLessonResources.IdRes.panelFirst)
    panelSecond = rootView?.findViewById<ViewGroup>(VideoLessonResources.IdRes.panelSecond)
    panelThird = rootView?.findViewById<ViewGroup>(VideoLessonResources.IdRes.panelThird)
    panelFourth = rootView?.findViewById<ViewGroup>(VideoLessonResources.IdRes.panelFourth)
    // The indicator shows the value with no decimals followed by a percent sign, so 50 shows as
    // "50%".
    opacitySeekBar?.setIndicatorTextDecimalFormat("0")
    opacitySeekBar?.setIndicatorTextStringFormat("%s%%")
    toggleOne?.setOnClickListener(this)
    toggleTwo?.setOnClickListener(this)
    toggleThree?.setOnClickListener(this)
    toggleFour?.setOnClickListener(this)
    opacitySeekBar?.setOnRangeChangedListener(this)
    speedSeekBar?.setOnRangeChangedListener(this)
    fontSizeSeekBar?.setOnRangeChangedListener(this)
    screenSizeSeekBar?.setOnRangeChangedListener(this)
  }

  /**
   * Produces the text beside the opacity slider, so 75 becomes "75%".
   */
  private fun formatPercent(value: Int): String {
    return "$value%"
  }

  /**
   * Every toggle follows the same sequence: read the current flag, invert it, write it to the
   * controller, swap the icon, then report the new value. Clicks on any other id are ignored.
   */
  override fun onClick(view: View?) {
    if (view?.id == VideoLessonResources.IdRes.toggleOne) {
      // With a null controller the current flag counts as false. Every click then computes true,
      // so the icon and event show "on" although nothing is stored.
      val nextFullscreen = !(settings?.isFullscreenDanmaku() ?: false)
      settings?.setDanmakuMuted(nextFullscreen)
      toggleOneIcon?.setImageResource(
        if (nextFullscreen) VideoLessonResources.DrawableRes.danmakuFullscreenOn else VideoLessonResources.DrawableRes.danmakuFullscreenOff
      )
      // The event carries the inverted value, so the host sees the state after the click.
      onActionCallback?.invoke(
        BaseEvent(
          PlayerEvent.DANMAKU_FULLSCREEN_CHANGED,
          nextFullscreen
        )
      )
    } else if (view?.id == VideoLessonResources.IdRes.toggleTwo) {
      val nextPlaying = !(settings?.isDanmakuReleased() ?: false)
      settings?.setDanmakuPlaying(nextPlaying)
      toggleTwoIcon?.setImageResource(
        if (nextPlaying) VideoLessonResources.DrawableRes.danmakuReleasedOn else VideoLessonResources.DrawableRes.danmakuReleasedOff
      )
      onActionCallback?.invoke(
        BaseEvent(
          PlayerEvent.DANMAKU_RELEASED_CHANGED,
          nextPlaying
        )
      )
    } else if (view?.id == VideoLessonResources.IdRes.toggleThree) {
      val nextFiltered = !(settings?.isDanmakuFiltered() ?: false)
      settings?.setDanmakuCompact(nextFiltered)
      toggleThreeIcon?.setImageResource(
        if (nextFiltered) VideoLessonResources.DrawableRes.danmakuFilteredOn else VideoLessonResources.DrawableRes.danmakuFilteredOff
      )
      onActionCallback?.invoke(
        BaseEvent(
          PlayerEvent.DANMAKU_BLOCK_TOP,
          nextFiltered
        )
      )
    } else if (view?.id == VideoLessonResources.IdRes.toggleFour) {
      val nextEnabled = !(settings?.isDanmakuLocked() ?: false)
      settings?.setDanmakuEnabled(nextEnabled)
      toggleFourIcon?.setImageResource(
        if (nextEnabled) VideoLessonResources.DrawableRes.danmakuLockedOn else VideoLessonResources.DrawableRes.danmakuLockedOff
      )
      onActionCallback?.invoke(
        BaseEvent(
          PlayerEvent.DANMAKU_BLOCK_BOTTOM,
          nextEnabled
        )
      )
    }
  }

  /**
   * Maps 5, 10, 15 and 20 to steps 0 to 3. Any other value lands on step 1, including the 0 that
   * stands for a missing controller.
   */
  private fun toStepIndexPrimary(value: Int): Int {
    return when (value) {
      5 -> 0
      10 -> 1
      15 -> 2
      20 -> 3
      else -> 1
    }
  }

  /**
   * Only 5 and 15 get their own steps, 0 and 2. The value 10 and every unknown value map to step
   * 1, which matches the reverse mapping in onStepChanged.
   */
  private fun toStepIndexSecondary(value: Int): Int {
    return when (value) {
      5 -> 0
      15 -> 2
      else -> 1
    }
  }

  /**
   * Maps 5, 15 and 20 to steps 0, 2 and 3; 10 and every unknown value map to step 1. For example,
   * 20 gives step 3 and 12 gives step 1.
   */
  private fun toStepIndexTertiary(value: Int): Int {
    return when (value) {
      5 -> 0
      15 -> 2
      20 -> 3
      else -> 1
    }
  }

  /**
   * Turns a step index into the text beside the font size slider. Any step above 2 shares the last
   * label.
   */
  private fun fontSizeLabel(value: Int): String {
    return when (value) {
      0 -> "小号"
      1 -> "标准"
      2 -> "大号"
      else -> "特大"
    }
  }

  /**
   * Steps 0 and 1 have their own labels, and every other step shares the last one.
   */
  private fun speedLabel(value: Int): String {
    return when (value) {
      0 -> "慢"
      1 -> "标准"
      else -> "快"
    }
  }

  /**
   * Steps 0 to 2 each have a label, and step 3 or any larger step shares the last one.
   */
  private fun screenRatioLabel(value: Int): String {
    return when (value) {
      0 -> "1/4屏"
      1 -> "半屏"
      2 -> "3/4屏"
      else -> "满屏"
    }
  }

  /**
   * Touch start and stop need no handling, because values are processed only in the change
   * callbacks.
   */
  override fun onStartTouch(view: RangeSeekBar?, isLeft: Boolean) {
    // no-op
  }

  /**
   * Serves the continuous opacity slider. The percent text follows every change, but the
   * controller and host are touched only when isFromUser is false.
   */
  override fun onRangeChanged(
    view: RangeSeekBar?,
    min: Float,
    max: Float,
    isFromUser: Boolean
  ) {
    if (view?.id == VideoLessonResources.IdRes.opacitySeekBar) {
      percentText?.setText(formatPercent(min.toInt()))
    }
    // Changes flagged as user-made stop here, right after the text update.
    if (isFromUser) {
      return
    }
    if (view?.id == VideoLessonResources.IdRes.opacitySeekBar) {
      // A missing controller counts as holding 80, so a slider value of 80 sends nothing in that
      // case.
      val oldAlpha = settings?.getDanmakuSpeed() ?: 80
      val newAlpha = min.toInt()
      if (oldAlpha != newAlpha) {
        // The controller gets the 0..100 value. The event value is truncated, so 50 gives
        // 50/100*255 = 127.5 and is sent as 127.
        settings?.onVideoProgress(newAlpha)
        // the percentage is sent on the 0..255 alpha scale
        onActionCallback?.invoke(
          BaseEvent(
            PlayerEvent.DANMAKU_ALPHA_CHANGED,
            (min / 100 * 255).toInt()
          )
        )
      }
    }
  }

  override fun onStopTouch(view: RangeSeekBar?, isLeft: Boolean) {
    // no-op
  }

  /**
   * Serves the three stepped sliders. As in onRangeChanged, the label always follows the step. The
   * mapped value is written and reported only when isFromUser is false and the value differs from
   * what the controller holds.
   */
  override fun onStepChanged(
    view: RangeSeekBar?,
    step: Int,
    isFromUser: Boolean
  ) {
    when (view?.id) {
      VideoLessonResources.IdRes.speedSeekBar -> speedText?.setText(speedLabel(step))
      VideoLessonResources.IdRes.fontSizeSeekBar -> fontSizeText?.setText(fontSizeLabel(step))
      VideoLessonResources.IdRes.screenSizeSeekBar -> screenSizeText?.setText(screenRatioLabel(step))
    }
    if (isFromUser) {
      return
    }
    when (view?.id) {
      VideoLessonResources.IdRes.speedSeekBar -> {
        // Reverses toStepIndexSecondary: step 0 gives 5, step 2 gives 15, and any other step gives
        // 10.
        val speed = when (step) {
          0 -> 5
          2 -> 15
          else -> 10
        }
        // Compared against getDanmakuDuration, with 10 assumed when the controller is null, so
        // step 1 then sends nothing.
        val oldDuration = settings?.getDanmakuDuration() ?: 10
        if (oldDuration != speed) {
          settings?.setDanmakuSpeed(speed)
          onActionCallback?.invoke(
            BaseEvent(
              PlayerEvent.DANMAKU_SCROLL_SPEED,
              speed
            )
          )
        }
        speedText?.setText(speedLabel(step))
      }
      VideoLessonResources.IdRes.fontSizeSeekBar -> {
        // Reverses toStepIndexPrimary: steps 0 to 3 give 5, 10, 15 and 20, and an out-of-range
        // step falls back to 10.
        val duration = when (step) {
          0 -> 5
          1 -> 10
          2 -> 15
          3 -> 20
          else -> 10
        }
        // The current value is read through getDanmakuOpacity and written through
        // setDanmakuTopMargin. Without a controller 10 is assumed, so only steps other than 1 are
        // reported.
        val oldDuration = settings?.getDanmakuOpacity() ?: 10
        if (oldDuration != duration) {
          settings?.setDanmakuTopMargin(duration)
          onActionCallback?.invoke(
            BaseEvent(
              PlayerEvent.DANMAKU_FONT_SIZE,
              duration
            )
          )
        }
      }
      VideoLessonResources.IdRes.screenSizeSeekBar -> {
        // Unlike the other sliders, an out-of-range step falls back to 5 rather than 10; for
        // example, step 4 gives 5.
        val lineCount = when (step) {
          0 -> 5
          1 -> 10
          2 -> 15
          3 -> 20
          else -> 5
        }
        // Read through getDanmakuLineCount and written through setDanmakuOpacity. A missing
        // controller counts as 5, so step 0 then sends nothing.
        val oldLineCount = settings?.getDanmakuLineCount() ?: 5
        if (oldLineCount != lineCount) {
          settings?.setDanmakuOpacity(lineCount)
          onActionCallback?.invoke(
            BaseEvent(
              PlayerEvent.DANMAKU_DISPLAY_AREA,
              lineCount
            )
          )
        }
        screenSizeText?.setText(screenRatioLabel(step))
      }
    }
  }
}
