/*
 * Runs one app-wide sleep timer for lesson playback. scheduleTimeOff cancels any pending stop,
 * posts pauseRunnable on the main looper, and records the option, its length and the start time.
 * When pauseRunnable fires, it notifies full-screen listeners, stops the lesson video, shows a
 * toast and logs the stop. It then resets the option to CLOSE 300 ms later. countDownFlow and
 * getRemainingText read the same start time and length to show how much time is left, and logging
 * out clears the timer.
 */
package com.bytedance.ep.m_video_lesson.video

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_video.entity.isOffline
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.context.VideoContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.text.DecimalFormat
import kotlin.math.max

object TimedPauseController {

    /**
     * Only called while the top activity is a VideoLessonActivity in full screen.
     */
    interface PauseListener {
        fun onAutoPause()
    }

    /**
     * Timer length in milliseconds; combined with startTime it gives the remaining time.
     */
    private var pauseDuration: Long = 0L
    private var startTime: Long = 0L

    /**
     * Only scheduleTimeOff and the delayed reset after a stop change this value.
     */
    var timeOffOption: TimeOffOption = TimeOffOption.CLOSE
        private set

    private fun resetTimeOffOption() {
        timeOffOption = TimeOffOption.CLOSE
    }

    /**
     * Bound to the main looper, so the stop runs on the UI thread whichever thread schedules it.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Pads each field to two digits, so 5 prints as 05.
     */
    private val timeFormat = DecimalFormat("00")
    /**
     * Because this is a set, adding the same listener twice registers it only once.
     */
    private val listeners: MutableSet<PauseListener> = mutableSetOf()

    /**
     * Runs once, when the object is first used, so that any later logout cancels the timer.
     */
    init {
        (ServiceManager.getService(IAccountService::class.java)).addLoginChangeListener({ onLoginStateChanged(it) })
    }

    private fun notifyListeners() {
        val activity = AppHolder.getTopActivity()
        val context = VideoContext.getVideoContext(activity)
        if (activity is VideoLessonActivity && context.isFullScreen()) {
            listeners.forEach {
                it.onAutoPause()
            }
        }
    }

    /**
     * Returns null when no timer is set. Otherwise the cold flow waits one second, then emits the
     * remaining text every second. Once the option is back to CLOSE it emits one last value,
     * 00:00, and ends.
     */
    fun countDownFlow(): Flow<String>? {
        return if (timeOffOption == TimeOffOption.CLOSE) {
            null
        } else {
            flow {
                delay(1000L)
                while (true) {
                    emit(getRemainingText())
                    if (timeOffOption == TimeOffOption.CLOSE) {
                        break
                    }
                    delay(1000L)
                }
            }
        }
    }

    fun getRemainingText(): String {
        return if (timeOffOption == TimeOffOption.CLOSE) {
            "00:00"
        } else {
            // Example: a 30-minute timer started 61 s ago leaves 1,739,000 ms, which prints as
            // 28:59.
            formatDuration(pauseDuration - (System.currentTimeMillis() - startTime))
        }
    }

    /**
     * Fires on the main looper when the timer expires. Listeners are told before the command chain
     * runs, and if another activity is on top, only the reset happens.
     */
    private val pauseRunnable = Runnable {
        notifyListeners()
        val activity = AppHolder.getTopActivity()
        if (activity is VideoLessonActivity) {
            val context = VideoContext.getVideoContext(activity)
            context?.apply {
                getMediaView()?.execCommand(VideoCommandEvent(208, ManualCommandParams()))
                // Offline entities leave full screen before the stop command is sent.
                if (getPlayEntity().isOffline) {
                    activity.exitFullScreenPlay(false)
                }
                // 停播
                getMediaView()?.execCommand(VideoCommandEvent(104))
                ToastUtils.showToast(activity, "已按定时设置结束播放")
                LessonLogger.getLessonLogger(activity)?.logPauseClick(false, true, fromTimer = true)
            }
        }
        // For the next 300 ms the old option stays set, so getRemainingText shows 00:00 because a
        // negative remainder is clamped to zero.
        WeakHandler(null).postDelayed({
            resetTimeOffOption()
        }, 300)
    }

    fun addListener(listener: PauseListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PauseListener) {
        listeners.remove(listener)
    }

    /**
     * Negative input clamps to zero, and minutes never roll over into hours, so 90 minutes prints
     * as 90:00.
     */
    private fun formatDuration(duration: Long): String {
        val seconds = max(0L, duration) / 1000
        val minute = seconds / 60
        val secondRemains = seconds % 60
        return "${timeFormat.format(minute)}:${timeFormat.format(secondRemains)}"
    }

    private fun onLoginStateChanged(isLogin: Boolean) {
        if (!isLogin) {
            scheduleTimeOff(TimeOffOption.CLOSE)
        }
    }

    fun scheduleTimeOff(option: TimeOffOption, duration: Long? = null) {
        // Cancelling first makes each call replace any earlier timer; choosing CLOSE only cancels
        // it.
        handler.removeCallbacks(pauseRunnable)
        when (option) {
            TimeOffOption.PAUSE_AFTER_THIRTY_MINUTES,
            TimeOffOption.PAUSE_AFTER_SIXTY_MINUTES,
            TimeOffOption.PAUSE_AFTER_NINETY_MINUTES -> {
                pauseDuration = option.duration
                handler.postDelayed(pauseRunnable, pauseDuration)
                ToastUtils.showToast(AppHolder.getTopActivity(), "已设置${option.text}后停止播放")
            }
            TimeOffOption.PAUSE_ON_COMPLETE -> {
                // A null duration becomes 0, so the stop is posted with no delay.
                pauseDuration = duration ?: 0
                handler.postDelayed(pauseRunnable, pauseDuration)
                ToastUtils.showToast(AppHolder.getTopActivity(), "已设置${formatDuration(duration ?: 0)} 后停止播放")
            }
            else -> {}
        }
        // Set for every option, CLOSE included, so the countdown starts from this call.
        startTime = System.currentTimeMillis()
        timeOffOption = option
    }

    /**
     * duration is in milliseconds for the timed entries. CLOSE and PAUSE_ON_COMPLETE hold negative
     * markers instead, and PAUSE_ON_COMPLETE takes its length from scheduleTimeOff's argument.
     * logStatus is the value written to logs.
     */
    enum class TimeOffOption(val duration: Long, val text: String, val logStatus: String) {
        CLOSE(-1, "不开启", "off"),
        PAUSE_ON_COMPLETE(-2, "课时结束自动关闭", "finish_lesson"),
        PAUSE_AFTER_THIRTY_MINUTES(30 * 60_000L, "30:00", "30_pause"),
        PAUSE_AFTER_SIXTY_MINUTES(60 * 60_000L, "60:00", "60_pause"),
        PAUSE_AFTER_NINETY_MINUTES(90 * 60_000L, "90:00", "90_pause")
    }
}
