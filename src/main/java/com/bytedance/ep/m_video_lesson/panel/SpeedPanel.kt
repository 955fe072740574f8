/*
 * Shows a bottom list dialog of playback speeds and sets the chosen one on the player.
 * showSpeedPanel builds one item per value from SpeedPreferences and marks the one that matches
 * the player's current speed. Each item gets a listener that goes through onSpeedClicked to
 * setPlaybackSpeed and then logs the click. Speeds travel as integers scaled by 100 and are
 * divided back to floats only for the command and the log.
 */
package com.bytedance.ep.m_video_lesson.panel

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.utils.formatLevel
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.speed.SpeedPreferences
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.command.SetPlaySettingsCommand
import com.ss.android.videoshop.context.VideoContext

class SpeedPanel {
    companion object {

        private fun setImmersiveFlag(fragment: ImmersionDialogFragment) {
            // immersive sticky, fullscreen, hidden navigation bar
            fragment.windowFlag = 5894
        }

        @JvmStatic
        fun showSpeedPanel(activity: FragmentActivity, params: HashMap<String, Any?>?) {
            val videoContext = VideoContext.getVideoContext(activity)
            val simpleBottomListDialog = SimpleBottomListDialog()
            if (videoContext.isImmerse) {
                setImmersiveFlag(simpleBottomListDialog)
            }
            // Entries of getSpeeds() are speeds times 100, for example 125 for 1.25x.
            SpeedPreferences.getSpeeds().forEach {
                // Read again on each pass of the loop; a missing playbackParams counts as normal
                // speed 1.0.
                val playbackParams = videoContext.playbackParams
                // Scaling and truncating to Int makes the current speed comparable with the list
                // entries. For example, a speed of 1.5f becomes 150, which matches the 150 entry
                // and selects it.
                val speedValue = (
                        (playbackParams?.speed ?: 1f) *
                                100).toInt()
                val selected = speedValue == it
                // The label comes from formatLevel on the scaled value, and the selected item uses
                // the selected colour.
                simpleBottomListDialog.addItem(
                        it.formatLevel(),
                        ResourceUtils.getColor(if (selected) R.color.lesson_speed_resolution_selected_color
                        else R.color.lesson_speed_resolution_default_color),
                        selected = selected,
                        listener = { _ -> onSpeedClicked(videoContext, it, params) }
                )
            }

            simpleBottomListDialog.showAllowingStateLoss(activity.supportFragmentManager, "speed_panel")
        }

        /**
         * Applies the speed first, then logs it as a float, so 125 is reported as 1.25. The two
         * boolean arguments are fixed to true and false.
         */
        private fun onSpeedClicked(videoContext: VideoContext, it: Int, params: HashMap<String, Any?>?) {
            setPlaybackSpeed(videoContext, it)
            VideoLogger.reportVideoSpeedClick(params, true, false, it / 100f)
        }

        /**
         * Divides by 100f so the setting gets a float factor; for example, 75 becomes 0.75.
         */
        @JvmStatic
        private fun setPlaybackSpeed(videoContext: VideoContext, it: Int) {
            // 217 is the playback speed setting key
            videoContext.commandHandler().execCommand(
                    SetPlaySettingsCommand(
                            217,
                            (it / 100f)
                    )
            )
        }
    }
}
