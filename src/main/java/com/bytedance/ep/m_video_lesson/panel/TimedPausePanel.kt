/*
 * Shows a bottom list dialog of the timed-pause options and schedules the chosen one through
 * TimedPauseController. Each TimeOffOption becomes an item keyed by its ordinal. The active
 * option, unless it is CLOSE, shows the controller's remaining-time text, and a coroutine on the
 * dialog's lifecycle keeps that row updated from the countdown flow. A click goes to
 * onTimedPauseClicked, which schedules the option, with a computed timeout for PAUSE_ON_COMPLETE,
 * and logs the previous and new option status.
 */
package com.bytedance.ep.m_video_lesson.panel

import android.graphics.Typeface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.log.VideoPlayLogUtils
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import com.bytedance.ep.m_video_lesson.video.isClockText
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.toJson
import com.bytedance.ep.uikit.text.DinTypefaces
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.videoshop.context.VideoContext
import kotlinx.coroutines.flow.collect
import org.json.JSONObject

class TimedPausePanel {
    companion object {

        @JvmStatic
        fun showTimedPausePanel(activity: FragmentActivity, params: HashMap<String, Any?>?) {
            val dialog = SimpleBottomListDialog()
            TimedPauseController.TimeOffOption.values().forEach { option ->
                val selected = option == TimedPauseController.timeOffOption
                val iconId = if (selected) R.color.lesson_speed_resolution_selected_color else R.color.lesson_speed_resolution_default_color
                // The active option shows the live remaining time instead of its fixed label;
                // CLOSE always shows its label, even when active.
                val text = if (selected && option != TimedPauseController.TimeOffOption.CLOSE) {
                    TimedPauseController.getRemainingText()
                } else {
                    option.text
                }
                // Options for which isClockText is true use the DIN bold face, and the rest use
                // the default bold face.
                val typeface = if (option.isClockText()) {
                    DinTypefaces.DIN_PRO_BOLD
                } else {
                    Typeface.DEFAULT_BOLD
                }

                dialog.addItem(
                        text = text,
                        textColor = ResourceUtils.getColor(iconId),
                        textTypeface = typeface,
                        selected = selected,
                        key = option.ordinal,
                        listener = { onTimedPauseClicked(option, activity, params) }
                )

                if (selected && option != TimedPauseController.TimeOffOption.CLOSE) {
                    // Started only for the active non-CLOSE option and tied to the dialog's
                    // lifecycle, so collection suspends while the dialog is not started. Each
                    // emitted value is pushed as a payload into the row for this option's ordinal,
                    // the same number used as its key.
                    dialog.lifecycleScope.launchWhenStarted {
                        TimedPauseController.countDownFlow()?.collect {
                            dialog.notifyItemChanged(option.ordinal, it)
                        }
                        // Runs once the flow completes, or at once if countDownFlow returns null,
                        // and puts the fixed label back in the row.
                        dialog.notifyItemChanged(option.ordinal, option.text)
                    }
                }
            }
            dialog.showAllowingStateLoss(activity.supportFragmentManager, "timed_pause_panel")
        }

        private fun onTimedPauseClicked(option: TimedPauseController.TimeOffOption, activity: FragmentActivity, params: HashMap<String, Any?>?) {
            // Read before scheduling so the log can report the option that was active before this
            // click.
            val curOption = TimedPauseController.timeOffOption
            when (option) {
                TimedPauseController.TimeOffOption.PAUSE_ON_COMPLETE -> {
                    if (activity is VideoLessonActivity) {
                        val vc = VideoContext.getVideoContext(activity)
                        // Time left before the end minus 1000, in the same units as duration().
                        // For example, duration 60000 and position 20000 give 39000, which is
                        // passed as the timeout for pausing on completion.
                        val initPlayTimeout = vc.duration() - vc.currentPosition() - 1000
                        TimedPauseController.scheduleTimeOff(option, initPlayTimeout.toLong())
                    } else {
                        // Other activities get no schedule for this option, only the ensure
                        // report; the logging below still happens.
                        EnsureManager.ensureNotReachHere("activity isn't VideoLessonActivity")
                    }
                }
                else -> TimedPauseController.scheduleTimeOff(option)
            }
            // Null params log an empty JSON object.
            val data = params?.toJson() ?: JSONObject()
            VideoPlayLogUtils.logScheduleCloseOptionClick(
                    beforeStatus = curOption.logStatus,
                    option = option.logStatus,
                    params = data
            )
        }
    }
}
